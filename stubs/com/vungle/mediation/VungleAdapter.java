/*
 * Stand-in for the Vungle mediation adapter for rewarded video (com.vungle.mediation): requests
 * name it as the owner of Vungle extras.
 */
package com.vungle.mediation;

public class VungleAdapter {
}
