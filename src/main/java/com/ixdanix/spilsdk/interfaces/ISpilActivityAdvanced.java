package com.ixdanix.spilsdk.interfaces;

import java.util.HashMap;

/**
 * The calls the Unity side makes by name on the SDK's host activity. Each one is handed on to
 * SpilSdk.
 */
public interface ISpilActivityAdvanced {

    /**
     * Unity calls these methods by name, so a rename breaks the call on the Unity side.
     */
    void clearLog();

    void disableNotification();

    void enableNotifications();

    String getAllPackages();

    String getConfigAll();

    String getConfigValue(String key);

    String getLog();

    String getPackage(String packageId);

    String getPromotion(String promotionId);

    String getSpilUID();

    void playMoreApps();

    void playVideo();

    void registerDevice(String senderID);

    void requestAd(String adProvider, String adType, boolean parentalGate);

    void requestPackages();

    void startChartboost(String chartboostId, String chartboostSig);

    void startDFP(String adUnitId);

    void startFyber(String appId, String securityToken);

    void trackEvent(String eventName, HashMap<String, String> eventParams);
}
