/*
 * Stand-in for the InMobi mediation adapter's InMobiConsent (com.google.ads.mediation.inmobi):
 * keeps the GDPR consent object it is given.
 */
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent {

    public static JSONObject gdprConsent;

    public static void updateGDPRConsent(JSONObject consent) {
        gdprConsent = consent;
    }
}
