/*
 * Mutable holder for one ad provider's settings: an app id, an app signature, an ad type and a
 * parental-gate flag. All four are set together by the constructor, and each can be replaced
 * through its setter without checks.
 */
package com.ixdanix.spilsdk.events.response.providerObjects;

public class ChartboostObject {

    private String appId;
    private String appSignature;
    private String adType;
    private boolean parentalGate;

    public ChartboostObject(String appId, String appSignature, String adType, boolean parentalGate) {
        // Values are stored as given; null strings are kept unchanged.
        this.appId = appId;
        this.appSignature = appSignature;
        this.adType = adType;
        this.parentalGate = parentalGate;
    }

    public String getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public boolean isParentalGate() {
        return parentalGate;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    public void setParentalGate(boolean parentalGate) {
        this.parentalGate = parentalGate;
    }
}
