package com.ixdanix.spilsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.ads.UnityAdCallbacks;
import com.ixdanix.spilsdk.ads.admob.AdMobManager;
import com.ixdanix.spilsdk.ads.chartboost.ChartBoostManager;
import com.ixdanix.spilsdk.ads.chartboost.ChartboostUtil;
import com.ixdanix.spilsdk.ads.dfp.DFPManager;
import com.ixdanix.spilsdk.ads.fyber.FyberUtil;
import com.ixdanix.spilsdk.ads.headerlift.HeaderLiftManager;
import com.ixdanix.spilsdk.ads.headerlift.HeaderLiftRequestListener;
import com.ixdanix.spilsdk.config.ConfigDataCallbacks;
import com.ixdanix.spilsdk.config.spil.SpilConfigManager;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.EventActionListener;
import com.ixdanix.spilsdk.events.EventManager;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.events.response.providerObjects.ChartboostObject;
import com.ixdanix.spilsdk.events.response.providerObjects.DFPObject;
import com.ixdanix.spilsdk.events.response.providerObjects.FyberObject;
import com.ixdanix.spilsdk.models.ads.headerlift.TunnlConfig;
import com.ixdanix.spilsdk.playerdata.PlayerDataCallbacks;
import com.ixdanix.spilsdk.playerdata.PlayerDataManager;
import com.ixdanix.spilsdk.models.config.SpilConfig;
import com.ixdanix.spilsdk.utils.GCMUtils;
import com.ixdanix.spilsdk.utils.agegate.AgeGateActivity;
import com.ixdanix.spilsdk.utils.agegate.AgeGateCallbacks;
import com.ixdanix.spilsdk.utils.config.ConfigUtil;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.crashreport.CrashReportUtil;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.ixdanix.spilsdk.utils.packages.PackageUtil;
import com.ixdanix.spilsdk.utils.session.DeviceUtil;
import com.ixdanix.spilsdk.utils.storage.StorageUtil;
import com.unity3d.player.UnityPlayer;

import org.acra.ACRA;
import org.json.JSONObject;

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
    private final PlayerDataCallbacks playerDataCallbacks = new PlayerDataCallbacks();
    private String dfpAdUnitId;
    private String videoProvider;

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
     * One SDK per application context: a caller with another application context gets a new one.
     */
    public static synchronized SpilSdk getInstance(Context context) {
        // Activities of one application share the instance. A different application context
        // replaces it, along with its state.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpilSdk(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts the session, registers the crash reporter, asks for the game config and shows the age
     * gate when the SDK settings ask for one that has not been passed yet.
     */
    public void onCreate() {
        LoggingUtil.v("Called SpilSdk.onCreate()");
        DeviceUtil.startSession(context);
        // The casts need the stored context, which getInstance makes the application context, to
        // be the Application.
        ACRA.init((Application) context, ACRA.getNewDefaultConfig((Application) context));
        ACRA.getErrorReporter().setReportSender(new CrashReportUtil());
        ConfigUtil.requestConfig(context);
        trackSpecialEvent("requestAdvertisementInit", null);
        // Checked now with the stored settings, and again when a config answer arrives in
        // processResponseEvent.
        showAgeGateIfNeeded();
    }

    /**
     * Opens the age gate when the stored SDK settings ask for one that is not passed or showing.
     */
    private void showAgeGateIfNeeded() {
        SpilConfig spil = SpilConfigManager.getInstance(context).spil;
        // isShowingAgeGate keeps the onCreate check and a later config answer from opening the
        // gate twice.
        if (spil.ageGateRequirement > 0 && !storageUtil.getBoolean("ageGatePassed", false) && !isShowingAgeGate) {
            isShowingAgeGate = true;
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context.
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
        // The session starts before sessionStart is tracked, and the queued events go out after
        // both.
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
        // Null means GCM has no id yet, and then nothing is sent.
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
        // The token is null when none is stored yet, and the event goes out without it.
        event.setSpilToken(storageUtil.getString("spilToken", null));
        EventManager.getInstance(context).send(event, new EventActionListener() {
            @Override
            public void onResponse(ResponseEvent response) {
                // The SDK handles the answer before the caller's listener runs, so stored config
                // and packages are already current for that listener.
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
     * Stores the game config, packages and player data that the backend sends; anything else is
     * for the game.
     */
    public void processResponseEvent(ResponseEvent response, String listenerName) {
        // listenerName is null for answers that come through trackEvent.
        LoggingUtil.d("Response for " + listenerName + ": " + response.toJSONString());
        // Answers without a type are only logged.
        if (response.getType() == null) {
            return;
        }
        switch (response.getType()) {
            case "config":
                ConfigUtil.processConfigJSON(response.data.toString(), context);
                // A new config can switch the age gate on, so the check runs again.
                showAgeGateIfNeeded();
                break;
            case "packages":
                PackageUtil.processPackageJSON(response.data.toString(), context);
                break;
            case "advertisement":
                processAdvertisementResponse(response);
                break;
            case "playerData":
                PlayerDataManager.getInstance(context).processPlayerData(response.data.toString());
                break;
            default:
                // Unknown types go to Unity whole, as JSON.
                sendDataToUnity(response.toJSONString());
        }
    }

    /**
     * The backend's advertisement answer holds one settings object per provider it names: "init"
     * starts each of them, "show" requests the ad type it names (a banner with the position and
     * size it names), "hide" hides the banner.
     */
    private void processAdvertisementResponse(ResponseEvent response) {
        // For Chartboost, DFP and Fyber, any action but "init" requests an ad.
        boolean init = "init".equals(response.getAction());
        JSONObject chartboostJSON = response.data.optJSONObject("Chartboost");
        if (chartboostJSON != null) {
            ChartboostObject chartboost = gson.fromJson(chartboostJSON.toString(), ChartboostObject.class);
            if (init) startChartboost(chartboost.getAppId(), chartboost.getAppSignature());
            else requestAd("Chartboost", chartboost.getAdType(), chartboost.isParentalGate());
        }
        JSONObject dfpJSON = response.data.optJSONObject("DFP");
        if (dfpJSON != null) {
            DFPObject dfp = gson.fromJson(dfpJSON.toString(), DFPObject.class);
            if (init) startDFP(dfp.getAdUnitId(), dfp.getCustomTargeting());
            else requestAd("DFP", dfp.getAdType(), false);
        }
        JSONObject fyberJSON = response.data.optJSONObject("Fyber");
        if (fyberJSON != null) {
            FyberObject fyber = gson.fromJson(fyberJSON.toString(), FyberObject.class);
            if (init) startFyber(fyber.getAppId(), fyber.getToken(), fyber.getCustomTargeting());
            else requestAd("Fyber", fyber.getAdType(), false);
        }
        // AdMob and HeaderLift share one chain, checked in this order: init, hide, banner, then
        // any other ad type.
        for (String provider : new String[]{"AdMob", "HeaderLift"}) {
            JSONObject settings = response.data.optJSONObject(provider);
            if (settings == null) {
                continue;
            }
            if (init && provider.equals("AdMob")) startAdMob(settings);
            else if (init) startHeaderLift();
            else if ("hide".equals(response.getAction()) && provider.equals("AdMob")) AdMobManager.getInstance().hideAdMobBanner(UnityPlayer.currentActivity);
            else if ("hide".equals(response.getAction())) HeaderLiftManager.getInstance().hideHeaderLiftBanner(UnityPlayer.currentActivity);
            else if (settings.optString("adType").equals("banner")) requestBanner(provider, settings.optString("position", null), settings.optString("adSize", null));
            else requestAd(provider, settings.optString("adType"), false);
        }
    }

    /**
     * Starts AdMob with its app id and the ad units it is given: the banner (hidden until shown),
     * the interstitial and the reward video, which load at once.
     */
    private void startAdMob(JSONObject settings) {
        Activity activity = UnityPlayer.currentActivity;
        AdMobManager.getInstance().initialise(activity, settings.optString("appId", null));
        // Each ad unit starts only when its id is present in the settings.
        if (settings.has("bannerAdUnitId")) {
            AdMobManager.getInstance().startAdMobBanner(activity, settings.optString("bannerAdUnitId"));
        }
        if (settings.has("interstitialAdUnitId")) {
            AdMobManager.getInstance().startAdMobInterstitial(activity, settings.optString("interstitialAdUnitId"), null, null);
        }
        if (settings.has("rewardVideoAdUnitId")) {
            AdMobManager.getInstance().startAdMobRewardVideo(activity, settings.optString("rewardVideoAdUnitId"), null, null);
        }
    }

    /**
     * Fetches HeaderLift's Tunnl config, whose ad units it then starts as AdMob's are started.
     */
    private void startHeaderLift() {
        final Activity activity = UnityPlayer.currentActivity;
        // On Error nothing starts.
        HeaderLiftManager.getInstance().initialise(activity, new HeaderLiftRequestListener() {
            @Override
            public void Success(TunnlConfig config) {
                HeaderLiftManager.getInstance().startHeaderLiftBanner(activity);
                HeaderLiftManager.getInstance().startHeaderLiftInterstitial(activity);
                HeaderLiftManager.getInstance().startHeaderLiftRewardVideo(activity);
            }

            @Override
            public void Error(ErrorCodes errorCodes) {
            }
        });
    }

    /**
     * Shows the loaded banner when no new position or size is asked for; otherwise places and
     * requests it, and Unity hears AdAvailable("banner") once it has loaded.
     */
    private void requestBanner(String adProvider, String position, String adSize) {
        // Both must be absent for a plain show; either one forces a new request.
        boolean show = position == null && adSize == null;
        // Provider names match in any case, and every provider but AdMob is handled as HeaderLift.
        if (adProvider.equalsIgnoreCase("AdMob") && show && AdMobManager.getInstance().isBannerEnabled) {
            AdMobManager.getInstance().showAdMobBanner(UnityPlayer.currentActivity);
        } else if (adProvider.equalsIgnoreCase("AdMob")) {
            AdMobManager.getInstance().requestAdMobBanner(UnityPlayer.currentActivity, position, adSize);
        } else if (show && HeaderLiftManager.getInstance().isBannerEnabled) {
            HeaderLiftManager.getInstance().showHeaderLiftBanner(UnityPlayer.currentActivity);
        } else {
            HeaderLiftManager.getInstance().requestHeaderLiftBanner(UnityPlayer.currentActivity, position, adSize);
        }
    }

    /**
     * Asks the provider for an ad of this type. Interstitials of Chartboost, DFP, AdMob and
     * HeaderLift show at once; a reward video or a Fyber ad only reports whether one is available,
     * and playVideo then shows the last one asked for; a banner is as requestBanner says. The
     * providers are given the game's activity.
     */
    public void requestAd(String adProvider, String adType, boolean parentalGate) {
        LoggingUtil.v("Called SpilSdk.requestAd(" + adProvider + ", " + adType + ", " + parentalGate + ")");
        // Stored lower-cased so that playVideo's cases match. Every Fyber request is recorded,
        // whatever its type.
        if (adType.equals("rewardVideo") || adProvider.equalsIgnoreCase("Fyber")) {
            videoProvider = adProvider.toLowerCase();
        }
        // Unknown providers do nothing.
        switch (adProvider.toLowerCase()) {
            case "chartboost":
                if (adType.equals("moreApps")) {
                    ChartboostUtil.requestChartboostAd(UnityPlayer.currentActivity, adType, parentalGate);
                } else {
                    ChartBoostManager.getInstance().requestChartBoostAd(adType);
                }
                break;
            case "dfp":
                if (adType.equals("rewardVideo")) {
                    // dfpAdUnitId is null until startDFP has run.
                    DFPManager.getInstance().startDFPRewardVideo(UnityPlayer.currentActivity, dfpAdUnitId, null, null);
                } else {
                    DFPManager.getInstance().showDFPInterstitial(UnityPlayer.currentActivity);
                }
                break;
            case "fyber":
                FyberUtil.requestFyberAd(UnityPlayer.currentActivity, adType);
                break;
            case "admob":
                if (adType.equals("banner")) {
                    // Passes no position or size, so an enabled banner is shown rather than
                    // requested again.
                    requestBanner(adProvider, null, null);
                } else if (adType.equals("interstitial")) {
                    AdMobManager.getInstance().showAdMobInterstitial(UnityPlayer.currentActivity);
                } else {
                    AdMobManager.getInstance().requestAdMobRewardVideo(UnityPlayer.currentActivity);
                }
                break;
            case "headerlift":
                if (adType.equals("banner")) {
                    requestBanner(adProvider, null, null);
                } else if (adType.equals("interstitial")) {
                    HeaderLiftManager.getInstance().showHeaderLiftInterstitial(UnityPlayer.currentActivity);
                } else {
                    HeaderLiftManager.getInstance().requestHeaderLiftRewardVideo(UnityPlayer.currentActivity);
                }
                break;
        }
    }

    public void playVideo() {
        LoggingUtil.v("Called SpilSdk.playVideo()");
        // Switching on a null String throws NullPointerException, so a missing provider maps to ""
        // and falls to the default.
        switch (videoProvider == null ? "" : videoProvider) {
            case "chartboost":
                ChartBoostManager.getInstance().showChartBoost();
                break;
            case "dfp":
                DFPManager.getInstance().showDFPRewardVideo(UnityPlayer.currentActivity);
                break;
            case "fyber":
                FyberUtil.showFyber(UnityPlayer.currentActivity);
                break;
            case "admob":
                AdMobManager.getInstance().showAdMobRewardVideo(UnityPlayer.currentActivity);
                break;
            case "headerlift":
                HeaderLiftManager.getInstance().showHeaderLiftRewardVideo(UnityPlayer.currentActivity);
                break;
            default:
                // Without an earlier reward video or Fyber request, Unity hears that none is
                // available.
                getAdCallbacks().AdNotAvailable("rewardVideo");
        }
    }

    public void playMoreApps() {
        LoggingUtil.v("Called SpilSdk.playMoreApps()");
        ChartboostUtil.requestChartboostAd(UnityPlayer.currentActivity, "moreApps", false);
        // The request above always runs, but the page is shown only when ChartboostUtil reports
        // itself enabled.
        if (ChartboostUtil.isEnabled) {
            ChartboostUtil.showChartboost(UnityPlayer.currentActivity);
        }
    }

    /**
     * Starts Chartboost with these credentials (stored for the next start) and caches its more
     * apps page, which ChartboostUtil shows.
     */
    public void startChartboost(String appId, String appSignature) {
        LoggingUtil.v("Called SpilSdk.startChartboost(String appId, String appSignature)");
        ChartBoostManager.getInstance().setupChartBoost(UnityPlayer.currentActivity, appId, appSignature);
        ChartBoostManager.getInstance().startChartBoost(UnityPlayer.currentActivity);
        ChartboostUtil.cacheMoreApps();
    }

    /**
     * Starts DFP's interstitial; its ad unit also serves DFP's reward video.
     */
    public void startDFP(String adUnitId, Map<String, String> customTargeting) {
        LoggingUtil.v("Called SpilSdk.startDFP(String adUnitId, Map<String, String> customTargeting)");
        dfpAdUnitId = adUnitId;
        DFPManager.getInstance().startDFPInterstitial(UnityPlayer.currentActivity, adUnitId, customTargeting, null);
    }

    public void startFyber(String appId, String securityToken, Map<String, String> parameters) {
        LoggingUtil.v("Called SpilSdk.startFyber(String appId, String securityToken, Map<String, String> parameters)");
        // A null map becomes an empty one.
        FyberUtil.startFyber(UnityPlayer.currentActivity, appId, securityToken, parameters == null ? new HashMap<String, String>() : parameters);
    }

    /**
     * The ad helpers' messages to Unity.
     */
    public UnityAdCallbacks getAdCallbacks() {
        // Returns a new callbacks object on every call.
        return new UnityAdCallbacks();
    }

    public StorageUtil getStorageUtil() {
        return storageUtil;
    }

    public Gson getGson() {
        return gson;
    }

    public PlayerDataCallbacks getPlayerDataCallbacks() {
        return playerDataCallbacks;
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
        // "0-12" is the age band the gate stores. With no stored age the result is false.
        return "0-12".equals(storageUtil.getString("ageGateAge", null));
    }

    /**
     * The test backend when its address is set (spil.backend.url), else production.
     */
    public SpilEnvironment getEnvironment() {
        // Uses the same property as TEST's URL, so TEST is chosen only when that URL exists.
        return System.getProperty("spil.backend.url") != null ? SpilEnvironment.TEST : SpilEnvironment.PRODUCTION;
    }

    public String getApplicationPackageName() {
        return context.getPackageName();
    }

    public boolean isUnitTesting() {
        // Always false in this class.
        return false;
    }
}
