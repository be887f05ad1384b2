/*
 * Stand-in for the Vungle SDK's Vungle (com.vungle.warren): only its consent states are used.
 */
package com.vungle.warren;

public class Vungle {

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }
}
