/*
 * Mutable holder for an ad unit id, an ad type and a map of custom targeting string pairs. The
 * constructor sets them, and setters replace them without checks.
 */
package com.ixdanix.spilsdk.events.response.providerObjects;

import java.util.Map;

public class DFPObject {
    private String adUnitId;
    private String adType;
    private Map<String, String> customTargeting;

    public DFPObject(String adUnitId, String adType, Map<String, String> customTargeting) {
        this.adUnitId = adUnitId;
        this.adType = adType;
        // The caller's map reference is kept, so later changes to that map show through
        // getCustomTargeting.
        this.customTargeting = customTargeting;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setCustomTargeting(Map<String, String> customTargeting) {
        this.customTargeting = customTargeting;
    }
}
