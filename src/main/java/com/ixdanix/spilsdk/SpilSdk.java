package com.ixdanix.spilsdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.config.ConfigDataCallbacks;
import com.ixdanix.spilsdk.config.spil.SpilConfigManager;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.EventActionListener;
import com.ixdanix.spilsdk.events.EventManager;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.models.config.SpilConfig;
import com.ixdanix.spilsdk.utils.GCMUtils;
import com.ixdanix.spilsdk.utils.agegate.AgeGateActivity;
import com.ixdanix.spilsdk.utils.agegate.AgeGateCallbacks;
import com.ixdanix.spilsdk.utils.config.ConfigUtil;
import com.ixdanix.spilsdk.utils.crashreport.CrashReportUtil;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.ixdanix.spilsdk.utils.packages.PackageUtil;
import com.ixdanix.spilsdk.utils.session.DeviceUtil;
import com.ixdanix.spilsdk.utils.storage.StorageUtil;
import com.unity3d.player.UnityPlayer;

import org.acra.ACRA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's entry point: the host activity's lifecycle and the game's calls arrive here, events
 * go to the backend through DataSender, and every answer is routed by processResponseEvent.
 */
public class SpilSdk {

    private static SpilSdk instance;

    private final Context context;
    private final StorageUtil storageUtil;
    private final Gson gson = new Gson();
    private boolean unitTesting = false;

    /**
     * When set, it receives the "queued" answers instead of processResponseEvent.
     */
    public EventActionListener globalEventActionListener;
    public boolean isShowingAgeGate = false;

    private SpilSdk(Context context) {
        this.context = context;
        this.storageUtil = new StorageUtil(context);
    }

    /**
     * The SDK keeps the application context of the first caller.
     */
    public static synchronized SpilSdk getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpilSdk(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Registers the crash reporter, asks for the game config and shows the age gate when the SDK
     * settings ask for one that has not been passed yet.
     */
    public void onCreate() {
        LoggingUtil.v("Called SpilSdk.onCreate()");
        ACRA.init((Application) context, ACRA.getNewDefaultConfig((Application) context));
        ACRA.getErrorReporter().setReportSender(new CrashReportUtil());
        ConfigUtil.requestConfig(context);
        SpilConfig spil = SpilConfigManager.getInstance(context).spil;
        if (spil.ageGateRequirement > 0 && !storageUtil.getBoolean("ageGatePassed", false) && !isShowingAgeGate) {
            isShowingAgeGate = true;
            context.startActivity(new Intent(context, AgeGateActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("ageGateRequirement", spil.ageGateRequirement).putExtra("ageGateShouldBlock", spil.ageGateShouldBlock));
        }
    }

    public void onStart() {
        LoggingUtil.v("Called SpilSdk.onStart()");
    }

    /**
     * Starts the session and sends the events that failed earlier again.
     */
    public void onResume() {
        LoggingUtil.v("Called SpilSdk.onResume()");
        DeviceUtil.startSession(context);
        trackSessionEvent("sessionStart");
        EventManager.getInstance(context).sendQueuedEvents();
    }

    public void onPause() {
        LoggingUtil.v("Called SpilSdk.onPause()");
        DeviceUtil.stopSession(context);
        trackSessionEvent("sessionStop");
    }

    public void onDestroy() {
        LoggingUtil.v("Called SpilSdk.onDestroy()");
    }

    public void onBackPressed() {
        LoggingUtil.v("Called SpilSdk.onBackPressed()");
    }

    public void reportActivityStart() {
        LoggingUtil.v("Called SpilSdk.reportActivityStart()");
    }

    public void reportActivityStop() {
        LoggingUtil.v("Called SpilSdk.reportActivityStop()");
    }

    private void trackSessionEvent(String name) {
        Event event = new Event(context);
        event.setName(name);
        trackEvent(event, null);
    }

    public String getConfigAll() {
        return ConfigUtil.getConfigAll(context);
    }

    public String getConfigValue(String key) {
        return ConfigUtil.getConfigValue(key, context);
    }

    public String getAllPackages() {
        return PackageUtil.getAllPackages(context);
    }

    public String getPackage(String packageId) {
        return PackageUtil.getPackage(context, packageId);
    }

    public String getPromotion(String packageId) {
        return PackageUtil.getPromotion(context, packageId);
    }

    public void requestPackages() {
        PackageUtil.requestPackages(context);
    }

    /**
     * The player's id, made once and stored.
     */
    public String getSpilUID() {
        String uid = storageUtil.getString("spilUID", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            storageUtil.putString("spilUID", uid);
        }
        return uid;
    }

    public String getLog() {
        return LoggingUtil.getLog();
    }

    public void clearLog() {
        LoggingUtil.clearLog();
    }

    public void enableNotifications() {
        storageUtil.putBoolean("notificationsEnabled", true);
    }

    public void disableNotifications() {
        storageUtil.putBoolean("notificationsEnabled", false);
    }

    /**
     * Sends the push registration id to the backend once GCM has given one; until then GCMUtils
     * registers in the background and a later call sends it.
     */
    public void registerDevice(String senderId) {
        String registrationId = GCMUtils.getGCMID(context, senderId);
        if (registrationId != null) {
            Event event = new Event(context);
            event.setName("registerDevice");
            event.addCustomData("registrationId", registrationId);
            trackEvent(event, null);
        }
    }

    public void sendNotificationEvent(String notificationId, String eventName) {
        Event event = new Event(context);
        event.setName(eventName);
        event.addCustomData("uniqueNotificationID", notificationId);
        trackEvent(event, null);
    }

    public void sendDataToUnity(String json) {
        UnityPlayer.UnitySendMessage("SpilSDK", "OnResponseReceived", json);
    }

    public void trackSpecialEvent(String eventName, HashMap<String, String> eventParams) {
        Event event = new Event(context);
        event.setName(eventName);
        if (eventParams != null) {
            for (Map.Entry<String, String> param : eventParams.entrySet()) {
                event.addCustomData(param.getKey(), param.getValue());
            }
        }
        trackEvent(event, null);
    }

    public void updateGamedData(HashMap<String, String> gameData) {
        trackSpecialEvent("updateGameData", gameData);
    }

    /**
     * Sends the event; its answer goes to processResponseEvent and then to the given listener.
     */
    public void trackEvent(Event event, final EventActionListener actionListener) {
        event.setSpilToken(storageUtil.getString("spilToken", null));
        EventManager.getInstance(context).send(event, new EventActionListener() {
            @Override
            public void onResponse(ResponseEvent response) {
                processResponseEvent(response, null);
                if (actionListener != null) {
                    actionListener.onResponse(response);
                }
            }
        });
    }

    /**
     * Keeps an event that failed on the network, to be sent again when the game resumes.
     */
    public void trackEventQueued(Event event, EventActionListener actionListener) {
        event.setQueued(true);
        EventManager.getInstance(context).addToQueue(event, actionListener);
    }

    /**
     * Stores the game config and packages that the backend sends; anything else is for the game.
     */
    public void processResponseEvent(ResponseEvent response, String listenerName) {
        LoggingUtil.d("Response for " + listenerName + ": " + response.toJSONString());
        if (response.getType() == null) {
            return;
        }
        switch (response.getType()) {
            case "config":
                ConfigUtil.processConfigJSON(response.data.toString(), context);
                break;
            case "packages":
                PackageUtil.processPackageJSON(response.data.toString(), context);
                break;
            default:
                sendDataToUnity(response.toJSONString());
        }
    }

    public void requestAd(String adProvider, String adType, boolean parentalGate) {
        LoggingUtil.d("requestAd(" + adProvider + ", " + adType + ") is not joined to an ad provider");
    }

    public void playVideo() {
        LoggingUtil.d("playVideo() is not joined to an ad provider");
    }

    public void playMoreApps() {
        LoggingUtil.d("playMoreApps() is not joined to an ad provider");
    }

    public void startChartboost(String appId, String appSignature) {
        LoggingUtil.d("startChartboost() is not joined to Chartboost");
    }

    public void startDFP(String adUnitId, Map<String, String> customTargeting) {
        LoggingUtil.d("startDFP() is not joined to DFP");
    }

    public void startFyber(String appId, String securityToken, Map<String, String> parameters) {
        LoggingUtil.d("startFyber() is not joined to Fyber");
    }

    public StorageUtil getStorageUtil() {
        return storageUtil;
    }

    public Gson getGson() {
        return gson;
    }

    public AgeGateCallbacks getAgeGateCallbacks() {
        return new AgeGateCallbacks();
    }

    public ConfigDataCallbacks getConfigDataCallbacks() {
        return new ConfigDataCallbacks();
    }

    /**
     * Child-directed treatment applies when the age gate placed the player under 13.
     */
    public boolean isCoppaEnabled() {
        return "0-12".equals(storageUtil.getString("ageGateAge", null));
    }

    /**
     * The test backend when its address is set (spil.backend.url), else production.
     */
    public SpilEnvironment getEnvironment() {
        return System.getProperty("spil.backend.url") != null ? SpilEnvironment.TEST : SpilEnvironment.PRODUCTION;
    }

    public String getApplicationPackageName() {
        return context.getPackageName();
    }

    public boolean isUnitTesting() {
        return unitTesting;
    }
}
