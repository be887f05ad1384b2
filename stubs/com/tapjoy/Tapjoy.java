/*
 * Stand-in for the Tapjoy SDK's Tapjoy (com.tapjoy): keeps the user's consent.
 */
package com.tapjoy;

public class Tapjoy {

    public static String userConsent;

    public static void setUserConsent(String consent) {
        userConsent = consent;
    }
}
