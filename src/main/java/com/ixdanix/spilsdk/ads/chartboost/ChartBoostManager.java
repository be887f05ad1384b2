/*
 * Connects the game to the Chartboost ad network and turns its ad flow into the host SDK's ad
 * callbacks. `startChartBoost` must run first: it resolves the app id and signature, sets the
 * consent level, starts the network and pre-caches one interstitial and one rewarded video. Each
 * `requestChartBoostAd` then installs a fresh `ChartBoostEventListener` bound to this instance,
 * checks whether an ad is cached and reports it as available or not. The listener and this class
 * share `context`, `receivedReward` and `reward`. Every call into Chartboost goes through a static
 * wrapper that skips the call when `DexBridge` reports the network disabled.
 */
package com.ixdanix.spilsdk.ads.chartboost;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Chartboost.CBFramework;
import com.chartboost.sdk.Chartboost.CBPIDataUseConsent;
import com.chartboost.sdk.ChartboostDelegate;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.config.spil.SpilConfigManager;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONObject;

public class ChartBoostManager {

	/**
	 * Set to true only when an availability check in `requestChartBoostAd` succeeds; no shown code
	 * sets either flag back to false.
	 */
	public boolean isInterstitialEnabled;
	public boolean isVideoEnabled;
	/**
	 * Shared with `ChartBoostEventListener`, which reads it as `owner.context` for every callback,
	 * so it must be assigned by `startChartBoost` or `setupChartBoost` before any request or ad
	 * event.
	 */
	Context context;
	/**
	 * Cleared by each `requestChartBoostAd` and set by the listener when a rewarded video
	 * completes, so that the dismiss that follows does not also report a "dismiss" result.
	 */
	boolean receivedReward;
	private String TAG = "SpilSDK-Chartboost";
	/**
	 * The same location string is passed to cache, has and show calls, so an ad cached under one
	 * name is only found again under that exact name.
	 */
	private String interstitialLocation = "SpilSDK-Interstitial";
	private String rewardVideoLocation = "SpilSDK-RewardVideo";
	private static final Object lock = new Object();
	public JSONObject reward;
	public String adType;
	public ViewGroup view;
	/**
	 * `volatile`, so a thread that skips the lock in `getInstance` still sees a fully built
	 * instance.
	 */
	private static volatile ChartBoostManager mInstance = null;

	public ChartBoostManager() {
	}

	/**
	 * Double-checked locking: the unlocked null test keeps later calls cheap, and the second test
	 * inside the lock stops two threads that both saw null from creating two instances.
	 */
	public static ChartBoostManager getInstance(){
		if (mInstance == null) {
			synchronized (lock) {
				if (mInstance == null)
					mInstance = new ChartBoostManager();
			}
		}
		return mInstance;
	}

	/**
	 * Called once after start-up so that one ad of each kind is ready before the first request.
	 */
	private void cacheChartBoostItems() {
		LoggingUtil.v("Called ChartBoostManager.cacheChartBoostItems()");
		cacheInterstitial();
		cacheRewardVideo();
	}


	final void cacheInterstitial() {
		LoggingUtil.v("Called ChartBoostManager.cacheInterstitial()");
		LoggingUtil.d("Caching ChartBoost interstitial");
		safedk_Chartboost_cacheInterstitial_c52de0984bb7a14b74f40d8486ef1a02(interstitialLocation);
	}

	final void cacheRewardVideo() {
		LoggingUtil.v("Called ChartBoostManager.cacheRewardVideo()");
		LoggingUtil.d("Caching ChartBoost reward video");
		safedk_Chartboost_cacheRewardedVideo_dbfa1ecf7790938a2315a14d8b75ec1e(rewardVideoLocation);
	}

	/**
	 * Reads the stored "gdprStatus" value: 2 or 3 give true, and any other value, including the
	 * default -1 when nothing is stored, gives false.
	 */
	private boolean checkPersonalisedAds(){
		SpilSdk spilSdk = SpilSdk.getInstance(context);
		switch(spilSdk.getStorageUtil().getInt("gdprStatus", -1)){
			case 2: case 3: return true;
			default: return false;
		}
	}

	public JSONObject getReward() {
		return reward;
	}
	public void setReward(JSONObject reward) {
		this.reward = reward;
	}

	/**
	 * `adType` must not be null, because it is lower-cased and trimmed. Matching ignores case and
	 * surrounding spaces, so " RewardVideo " takes the rewarded-video branch, yet the callbacks
	 * receive the string exactly as passed. A type that matches neither case only resets the
	 * reward flag and the listener.
	 */
	public void requestChartBoostAd(String adType) {
		LoggingUtil.v("Called ChartBoostManager.requestChartBoostAd(Context context, String adType, boolean parentalGate)");
		receivedReward = false;
		this.adType = adType;
		// A new listener is installed on every request, so events from the network reach this
		// instance. When the network is disabled the wrapper returns null and the delegate call is
		// skipped as well.
		safedk_Chartboost_setDelegate_2bbbb78cd95d64ec8528b6a6b846c127(safedk_ChartBoostEventListener_init_853fad54fee36351566af4a9a2bd9b6c(this));
		String filteredAdType = adType.toLowerCase().trim();
		switch(filteredAdType) {
			case "interstitial":
				// If an interstitial is cached, it is announced, shown and then replaced by
				// caching the next one. If not, a load is started so a later request can succeed.
				if(safedk_Chartboost_hasInterstitial_cbaf5dd300166a19b7b869a5dce4c285(interstitialLocation)) {
					isInterstitialEnabled = true;
					SpilSdk.getInstance(context).getAdCallbacks().AdAvailable(adType);
					// `showChartBoost` reads `this.adType`, which was set above, so it takes the
					// interstitial branch here.
					showChartBoost();
					cacheInterstitial();
				} else {
					cacheInterstitial();
					SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(adType);
				}
				break;
			case "rewardvideo":
				// On this path a found video is only announced, not shown; showing it needs a
				// separate `showChartBoost` call with `adType` still set to the rewarded type.
				if(safedk_Chartboost_hasRewardedVideo_d55d3037de7161198e9c3eb72f064e28(rewardVideoLocation)) {
					isVideoEnabled = true;
					SpilSdk.getInstance(context).getAdCallbacks().AdAvailable(adType);
				} else {
					SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(adType);
					cacheRewardVideo();
				}
				break;
		}
	}

	/**
	 * Only drops the static reference; the next `getInstance` builds a new manager whose `context`
	 * is unset until `startChartBoost` runs again.
	 */
	public void resetChartBoostManager() {
		mInstance = null;
	}

	/**
	 * Saves the credentials to storage so that later `startChartBoost` calls read them first,
	 * ahead of the default game config.
	 */
	public void setupChartBoost(final Context context, String appId, String appSignature) {
		LoggingUtil.v("Called ChartBoostManager.setupChartBoost(final Context context, String appId, String appSignature)");
		this.context = context;
		SpilSdk.getInstance(this.context).getStorageUtil().putString("chartBoostAppId", appId);
		SpilSdk.getInstance(this.context).getStorageUtil().putString("chartBoostAppSignature", appSignature);
	}

	/**
	 * Relies on `adType` left by the last `requestChartBoostAd`; if no request has run yet,
	 * `adType` is null and the lower-casing throws. Any other type reports `AdStart` but shows
	 * nothing.
	 */
	public void showChartBoost() {
		LoggingUtil.v("Called ChartBoostManager.showChartBoost(Context context, NativeAdCallbacks nativeAdCallbacks)");
		LoggingUtil.d("Show ChartBoost");
		SpilSdk.getInstance(context).getAdCallbacks().AdStart();
		String filteredAdType = adType.toLowerCase().trim();
		switch(filteredAdType) {
			case "interstitial":
				safedk_Chartboost_showInterstitial_a137ec2a0be5ead17dea9f3d317ba1a3(interstitialLocation);
				break;
			case "rewardvideo":
				safedk_Chartboost_showRewardedVideo_eff60591a9ef0771d60440ea266247d2(rewardVideoLocation);
				break;
		}
	}



	/**
	 * `context` must be an `Activity`, because it is cast to one for the start and create calls
	 * below; any other context type throws a `ClassCastException`.
	 */
	public void startChartBoost(final Context context) {
		LoggingUtil.d("Enabling ChartBoost");

		this.context = context;

		// First try to read the chartboost credentials from storage.
		String chartBoostAppId = SpilSdk.getInstance(this.context).getStorageUtil().getString("chartBoostAppId", null);
		String chartBoostAppSignature = SpilSdk.getInstance(this.context).getStorageUtil().getString("chartBoostAppSignature", null);

		// If storage has no credentials then go get them from the default game config
		if (chartBoostAppId == null && chartBoostAppSignature == null) {
			// The config is used only when both stored values are missing. If only one is stored,
			// the other stays null and the check below fails instead of mixing the two sources.
			chartBoostAppId = SpilConfigManager.getInstance(this.context).chartboost.appId;
			chartBoostAppSignature = SpilConfigManager.getInstance(this.context).chartboost.appSignature;
		}

		// Both values must be non-null and non-empty. For example, a stored id "abc" with no
		// stored signature skips the config fallback, then fails here because the signature is
		// null, and only logs an error.
		if(chartBoostAppId != null && chartBoostAppId.length() > 0 && chartBoostAppSignature != null && chartBoostAppSignature.length() > 0){
			// Writes the resolved values back to storage, so config-supplied credentials are read
			// from storage on the next start.
			setupChartBoost(this.context, chartBoostAppId, chartBoostAppSignature);
			// Consent is set before `startWithAppId`, so the network already has the consent level
			// when it starts.
			if (checkPersonalisedAds()) {
				safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(this.context,safedk_getSField_Chartboost$CBPIDataUseConsent_YES_BEHAVIORAL_7af5f82cb1ad7c2d59016f07133b9a42());
			} else {
				safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(this.context,safedk_getSField_Chartboost$CBPIDataUseConsent_NO_BEHAVIORAL_93e666238e4474c92b5706d61eebe596());
			}
			// Start, framework and `onCreate` calls come in this order before any caching, so the
			// cache requests in `cacheChartBoostItems` go to a network that has already been
			// started.
			safedk_Chartboost_startWithAppId_12fd46b10883ae4402234479fa984409((Activity)this.context, chartBoostAppId, chartBoostAppSignature);
			safedk_Chartboost_setFramework_3a0d66d4b641b514167fba7795cfe6e4(safedk_getSField_Chartboost$CBFramework_CBFrameworkUnity_0aa6bf65c8cc6de3a9d71ba54aef9c12(), "2018.1.8f1");
			safedk_Chartboost_onCreate_f13e9567818acd60006306e338e4f155((Activity) this.context);
			cacheChartBoostItems();
			LoggingUtil.d("ChartBoost sdkInitialised");
		} else {
			// Nothing is started or cached on this path, so later `hasInterstitial` checks through
			// the wrappers depend on whatever state the network already has.
			LoggingUtil.e("Could not initialise ChartBoost. Please make sure that there is a defaultGameConfig.json file present and that it contains a key and value for \"chartBoostAppId\" and \"chartBoostAppSignature\". In Unity defaultGameConfig.json should be placed in the StreamingAssets directory.");
		}
	}
	
	
	
	/*
	 * SafeDK wrappers: each one only reaches the Chartboost SDK while it is enabled
	 * and measures the time the call takes.
	 */
	public static ChartBoostEventListener safedk_ChartBoostEventListener_init_853fad54fee36351566af4a9a2bd9b6c(ChartBoostManager chartBoostManager){
		// Unlike the other wrappers, this one returns null when the network is disabled, and
		// `setDelegate` then receives null but returns early for the same reason.
		Logger.d("Chartboost|SafeDK: Call> Lcom/ixdanix/spilsdk/ads/chartboost/ChartBoostManager$1;-><init>(Lcom/ixdanix/spilsdk/ads/chartboost/ChartBoostManager;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return null;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/ixdanix/spilsdk/ads/chartboost/ChartBoostManager$1;-><init>(Lcom/ixdanix/spilsdk/ads/chartboost/ChartBoostManager;)V");
		ChartBoostEventListener listener = new ChartBoostEventListener(chartBoostManager);
		StartTimeStats.getInstance().stopMeasure("Lcom/ixdanix/spilsdk/ads/chartboost/ChartBoostManager$1;-><init>(Lcom/ixdanix/spilsdk/ads/chartboost/ChartBoostManager;)V");
		return listener;
	}

	public static void safedk_Chartboost_cacheInterstitial_c52de0984bb7a14b74f40d8486ef1a02(String location) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->cacheInterstitial(Ljava/lang/String;)V");
		// When disabled, the method returns before timing starts, so no measurement is opened that
		// would need closing.
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->cacheInterstitial(Ljava/lang/String;)V");
		Chartboost.cacheInterstitial(location);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->cacheInterstitial(Ljava/lang/String;)V");
		return;
	}

	public static void safedk_Chartboost_cacheRewardedVideo_dbfa1ecf7790938a2315a14d8b75ec1e(String location) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->cacheRewardedVideo(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->cacheRewardedVideo(Ljava/lang/String;)V");
		Chartboost.cacheRewardedVideo(location);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->cacheRewardedVideo(Ljava/lang/String;)V");
		return;
	}

	public static boolean safedk_Chartboost_hasInterstitial_cbaf5dd300166a19b7b869a5dce4c285(String location) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->hasInterstitial(Ljava/lang/String;)Z");
		// Returning false when disabled makes `requestChartBoostAd` report the interstitial as not
		// available instead of trying to show it.
		if (!DexBridge.isSDKEnabled("com.chartboost")) return false;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->hasInterstitial(Ljava/lang/String;)Z");
		boolean result = Chartboost.hasInterstitial(location);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->hasInterstitial(Ljava/lang/String;)Z");
		return result;
	}

	public static boolean safedk_Chartboost_hasRewardedVideo_d55d3037de7161198e9c3eb72f064e28(String location) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->hasRewardedVideo(Ljava/lang/String;)Z");
		// The same false fallback sends rewarded-video requests down the not-available branch when
		// the network is disabled.
		if (!DexBridge.isSDKEnabled("com.chartboost")) return false;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->hasRewardedVideo(Ljava/lang/String;)Z");
		boolean result = Chartboost.hasRewardedVideo(location);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->hasRewardedVideo(Ljava/lang/String;)Z");
		return result;
	}

	public static void safedk_Chartboost_onCreate_f13e9567818acd60006306e338e4f155(Activity activity) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->onCreate(Landroid/app/Activity;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->onCreate(Landroid/app/Activity;)V");
		Chartboost.onCreate(activity);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->onCreate(Landroid/app/Activity;)V");
		return;
	}

	/**
	 * Accepts the base `ChartboostDelegate` type, so any delegate subclass can be passed, not only
	 * `ChartBoostEventListener`.
	 */
	public static void safedk_Chartboost_setDelegate_2bbbb78cd95d64ec8528b6a6b846c127(ChartboostDelegate chartboostDelegate) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setDelegate(Lcom/chartboost/sdk/ChartboostDelegate;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->setDelegate(Lcom/chartboost/sdk/ChartboostDelegate;)V");
		Chartboost.setDelegate(chartboostDelegate);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->setDelegate(Lcom/chartboost/sdk/ChartboostDelegate;)V");
		return;
	}

	public static void safedk_Chartboost_setFramework_3a0d66d4b641b514167fba7795cfe6e4(CBFramework framework, String version) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setFramework(Lcom/chartboost/sdk/Chartboost$CBFramework;Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->setFramework(Lcom/chartboost/sdk/Chartboost$CBFramework;Ljava/lang/String;)V");
		Chartboost.setFramework(framework, version);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->setFramework(Lcom/chartboost/sdk/Chartboost$CBFramework;Ljava/lang/String;)V");
		return;
	}

	/**
	 * Called from `startChartBoost` with the YES or NO constant chosen by `checkPersonalisedAds`;
	 * both constants come from the wrappers below.
	 */
	public static void safedk_Chartboost_setPIDataUseConsent_bee45936aabe48758bd2d5a2948fc0de(Context context, CBPIDataUseConsent consent) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
		Chartboost.setPIDataUseConsent(context, consent);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->setPIDataUseConsent(Landroid/content/Context;Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;)V");
		return;
	}

	public static void safedk_Chartboost_showInterstitial_a137ec2a0be5ead17dea9f3d317ba1a3(String location) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->showInterstitial(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->showInterstitial(Ljava/lang/String;)V");
		Chartboost.showInterstitial(location);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->showInterstitial(Ljava/lang/String;)V");
		return;
	}

	public static void safedk_Chartboost_showRewardedVideo_eff60591a9ef0771d60440ea266247d2(String location) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->showRewardedVideo(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->showRewardedVideo(Ljava/lang/String;)V");
		Chartboost.showRewardedVideo(location);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->showRewardedVideo(Ljava/lang/String;)V");
		return;
	}

	/**
	 * Takes an `Activity`, which is why `startChartBoost` casts its context before calling it.
	 */
	public static void safedk_Chartboost_startWithAppId_12fd46b10883ae4402234479fa984409(Activity activity, String appId, String appSignature) {
		Logger.d("Chartboost|SafeDK: Call> Lcom/chartboost/sdk/Chartboost;->startWithAppId(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.chartboost")) return;
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost;->startWithAppId(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;)V");
		Chartboost.startWithAppId(activity, appId, appSignature);
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost;->startWithAppId(Landroid/app/Activity;Ljava/lang/String;Ljava/lang/String;)V");
		return;
	}

	public static CBFramework safedk_getSField_Chartboost$CBFramework_CBFrameworkUnity_0aa6bf65c8cc6de3a9d71ba54aef9c12() {
		Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Chartboost$CBFramework;->CBFrameworkUnity:Lcom/chartboost/sdk/Chartboost$CBFramework;");
		// When disabled, the result comes from `DexBridge.generateEmptyObject` for the type
		// descriptor, not from the enum constant; callers then pass it to `setFramework`, which
		// also returns early.
		if (!DexBridge.isSDKEnabled("com.chartboost")) return (CBFramework) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Chartboost$CBFramework;");
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost$CBFramework;->CBFrameworkUnity:Lcom/chartboost/sdk/Chartboost$CBFramework;");
		CBFramework result = CBFramework.CBFrameworkUnity;
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost$CBFramework;->CBFrameworkUnity:Lcom/chartboost/sdk/Chartboost$CBFramework;");
		return result;
	}

	public static CBPIDataUseConsent safedk_getSField_Chartboost$CBPIDataUseConsent_NO_BEHAVIORAL_93e666238e4474c92b5706d61eebe596() {
		Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
		// Same disabled fallback as above; the value it yields is only handed to
		// `setPIDataUseConsent`, which skips the call in that state.
		if (!DexBridge.isSDKEnabled("com.chartboost")) return (CBPIDataUseConsent) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
		CBPIDataUseConsent result = CBPIDataUseConsent.NO_BEHAVIORAL;
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->NO_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
		return result;
	}

	public static CBPIDataUseConsent safedk_getSField_Chartboost$CBPIDataUseConsent_YES_BEHAVIORAL_7af5f82cb1ad7c2d59016f07133b9a42() {
		Logger.d("Chartboost|SafeDK: SField> Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
		// Mirrors the NO_BEHAVIORAL getter: the constant is read only when the network is enabled,
		// and timing starts only after that check passes.
		if (!DexBridge.isSDKEnabled("com.chartboost")) return (CBPIDataUseConsent) DexBridge.generateEmptyObject("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
		StartTimeStats.getInstance().startMeasure("com.chartboost", "Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
		CBPIDataUseConsent result = CBPIDataUseConsent.YES_BEHAVIORAL;
		StartTimeStats.getInstance().stopMeasure("Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;->YES_BEHAVIORAL:Lcom/chartboost/sdk/Chartboost$CBPIDataUseConsent;");
		return result;
	}			
	
}
