/*
 * Stand-in for the Vungle mediation adapter's VungleConsent (com.vungle.mediation): keeps the
 * consent state and the consent message version it is given.
 */
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public class VungleConsent {

    public static Vungle.Consent consentStatus;
    public static String consentMessageVersion;

    public static void updateConsentStatus(Vungle.Consent consent, String messageVersion) {
        consentStatus = consent;
        consentMessageVersion = messageVersion;
    }
}
