/*
 * Mutable holder for an app id, a token, an ad type and a map of custom string pairs. The
 * constructor sets all four, and each setter replaces one without checks.
 */
package com.ixdanix.spilsdk.events.response.providerObjects;

import java.util.Map;

public class FyberObject {

    private String appId;
    private String token;
    private String adType;
    private Map<String, String> customTargeting;

    public FyberObject(String appId, String token, String adType, Map<String, String> customTargeting) {
        this.appId = appId;
        this.token = token;
        this.adType = adType;
        // The map reference itself is stored, so changes the caller makes later are visible
        // through getCustomTargeting.
        this.customTargeting = customTargeting;
    }

    public String getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public String getToken() {
        return token;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCustomTargeting(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
