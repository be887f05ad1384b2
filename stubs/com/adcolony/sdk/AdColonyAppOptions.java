/*
 * Stand-in for the AdColony SDK's AdColonyAppOptions (com.adcolony.sdk): the consent and user
 * settings AdColony is given, kept as set.
 */
package com.adcolony.sdk;

public class AdColonyAppOptions {

    public String gdprConsentString;
    public boolean gdprRequired;
    public AdColonyUserMetadata userMetadata;

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        gdprConsentString = consentString;
        return this;
    }

    public AdColonyAppOptions setGDPRRequired(boolean required) {
        gdprRequired = required;
        return this;
    }

    public AdColonyAppOptions setUserMetadata(AdColonyUserMetadata metadata) {
        userMetadata = metadata;
        return this;
    }
}
