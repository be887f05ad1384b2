/*
 * Stand-in for the ironSource SDK's IronSource (com.ironsource.mediationsdk): keeps the user's
 * consent.
 */
package com.ironsource.mediationsdk;

public class IronSource {

    public static boolean consent;

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }
}
