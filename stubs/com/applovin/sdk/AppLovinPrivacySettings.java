/*
 * Stand-in for the AppLovin SDK's AppLovinPrivacySettings (com.applovin.sdk): keeps the consent
 * and age settings it is given.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {

    public static boolean hasUserConsent;
    public static boolean isAgeRestrictedUser;

    public static void setHasUserConsent(boolean consent, Context context) {
        hasUserConsent = consent;
    }

    public static void setIsAgeRestrictedUser(boolean ageRestricted, Context context) {
        isAgeRestrictedUser = ageRestricted;
    }
}
