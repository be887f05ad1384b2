/*
 * Runs DFP interstitial and rewarded-video ads through one shared singleton. A start call creates
 * the ad object once, keeps its ad unit, targeting and mediation networks, and posts a load to the
 * main thread if none is loaded; each load first pushes the stored GDPR consent to five mediation
 * SDKs, then builds a request whose targeting carries a matching "npa" flag. Show calls start
 * DFPAdActivity with an "adType" extra, and the SDK listeners report availability, rewards and
 * closes through the SpilSdk ad callbacks. Each third-party call goes through a static wrapper
 * that logs it, times it and skips it when DexBridge reports that SDK disabled.
 */
package com.ixdanix.spilsdk.ads.dfp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;
import com.ixdanix.spilsdk.models.ads.dfp.DFPMediationNetworks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleConsent;
import com.vungle.mediation.VungleExtrasBuilder;
import com.vungle.mediation.VungleInterstitialAdapter;
import com.vungle.warren.Vungle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both ad formats share this object's fields: the start methods fill them on their first call, the
 * request methods read them to build each load, and the reward listener and show methods update
 * the video reward and availability flag.
 */
public class DFPManager {
    /**
     * Reward parsed in onRewarded, or set through setVideoReward; onRewardedVideoAdClosed reports
     * "close" when it is non-null and "dismiss" when it is null. Only those two paths replace it.
     */
    private JSONObject videoReward;
    /**
     * Read by both request methods for Vungle placement ids; each start method sets it only on its
     * own first call, so whichever format starts later overwrites the value the other one stored.
     */
    private DFPMediationNetworks dfpMediationNetworks;

    public boolean isInterstitialEnabled;

    /**
     * Set true when a rewarded video loads, and false when loading fails or when
     * showDFPRewardVideo finds nothing loaded.
     */
    public boolean isVideoEnabled;

    /**
     * Key/value targeting for interstitial requests; it is the map passed to startDFPInterstitial
     * itself, so the "npa" entry written on each request also appears in the caller's map.
     */
    private Map<String, String> dfpInterstitialCustomTargeting;
    private PublisherInterstitialAd interstitialAd;
    /**
     * Ad unit handed to RewardedVideoAd.loadAd on every reward-video request; set once by the
     * first startDFPRewardVideo call.
     */
    private String rewardVideoUnitId;
    /**
     * Same role as the interstitial targeting map, for reward-video requests.
     */
    private Map<String, String> dfpRewardVideoCustomTargeting;
    /**
     * Obtained from MobileAds on the first reward start and null before that; the load and show
     * runnables skip their work while it is null.
     */
    private RewardedVideoAd rewardedVideoAd;
    private String videoLocation;
    private String videoRewardType;
    /**
     * Main-looper handler kept for the delayed adapter check in onRewarded; the other methods
     * build their own main-looper handlers locally.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reads the stored "gdprStatus" integer, defaulting to -1 when nothing is stored, and turns it
     * into the personalised-ads flag used for both consent and "npa".
     */
    private boolean checkPersonalisedAdsPermission(Context context) {
        // Getting GDPR consent status from stored info
        switch (SpilSdk.getInstance(context).getStorageUtil().getInt("gdprStatus",-1)) {
            // Only 2 and 3 allow personalised ads: a stored 3 returns true, while -1, 0, 1 or any
            // other value falls through to false.
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Set user consent for ad mediation to be used with GDPR regulations.
     *
     * @param context context
     * @param userConsent Pass "true" if the user has given consent, or "false" if the user hasn't.
     */
	private void configureMediationConsent(Context context, boolean  userConsent) {
        // Add consent info to Unity Ads
        MetaData consentMetaData = safedk_MetaData_init_434e640dff1bc3cbe3608a7bcf2e6e15(context);
        // Unity Ads gets the flag under "gdpr.consent"; if the Unity key is disabled, the init
        // wrapper returns null and the set and commit wrappers return before touching it, so the
        // null is never dereferenced.
        safedk_MetaData_set_e69b91650094f5e1f0146ad226307adf(consentMetaData, "gdpr.consent", userConsent);
        safedk_MetaData_commit_408fee37dab5e65578d937f7eb06a197(consentMetaData);

        // Add consent info to AdColony
        String pState = "0";
        // AdColony takes consent as a string: true gives "1", false keeps "0".
        if (userConsent) pState = "1";
        // The options are built inside out: new options, consent string, GDPR required set to
        // true, then applied with setAppOptions. With AdColony disabled the init wrapper returns
        // null and every later wrapper checks the same key first, so the chain ends returning
        // false without using the null.
        safedk_AdColony_setAppOptions_7bc1006a1dc10317ea687a4afa8771c4(
                safedk_AdColonyAppOptions_setGDPRRequired_e3c5765e6014855f15e65c13594d38ba(
                        safedk_AdColonyAppOptions_setGDPRConsentString_b484b0c80b9eb6a15f684f06b35fcfb1(
                                safedk_AdColonyAppOptions_init_04aa3ac4e71131dfdc08e06bced7cf22(), pState),
                        true));

        // Add consent info to Vungle
        if (userConsent) {
            // Vungle is told OPTED_IN or OPTED_OUT, together with the fixed message version
            // "1.0.0".
            safedk_VungleConsent_updateConsentStatus_a179bdfabca81f878833afead13f6412(safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b(), "1.0.0");
        } else {
            safedk_VungleConsent_updateConsentStatus_a179bdfabca81f878833afead13f6412(safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628(), "1.0.0");
        }

        // Add consent info to Applovin
        safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(userConsent, context);

        // Add consent info to inMobi
        JSONObject consentObj = new JSONObject();
        // For consent true the object sent to InMobi is {"gdpr_consent_available": true, "gdpr":
        // "1"}; "gdpr" is "1" in both cases. A JSONException is only printed, and the object is
        // sent either way.
        try {
            consentObj.put("gdpr_consent_available", userConsent);
            consentObj.put("gdpr","1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        safedk_InMobiConsent_updateGDPRConsent_5d987cac65635158d3517b065e8c228b(consentObj);
    }

    /**
     * The single shared instance; volatile so a thread that sees it non-null outside the lock also
     * sees a fully constructed object.
     */
    private static volatile DFPManager mInstance = null;
    /**
     * Monitor guarding the creation of mInstance.
     */
    private static final Object lock = new Object();

    /**
     * Get a reference to the DFPManager object.
     *
     * @return DFPManager
     */
    public static DFPManager getInstance() {
        // Double-checked locking: the unlocked check keeps later calls cheap, and the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (mInstance == null)
            synchronized (lock){
                if (mInstance == null) {
                    mInstance = new DFPManager();
                }
            }
        return mInstance;
    }

    /**
     * Returns the shared interstitial, which is null until startDFPInterstitial has created it,
     * and stays null if the Google ads key was disabled at that point.
     */
    PublisherInterstitialAd getInterstitialAd() {
        LoggingUtil.v("Called DFPManager.getInterstitialAd()");
        return interstitialAd;
    }

    /**
     * Returns the shared rewarded video, null until startDFPRewardVideo has obtained it.
     */
    RewardedVideoAd getRewardedVideoAd() {
        LoggingUtil.v("Called DFPManager.getRewardedVideoAd()");
        return rewardedVideoAd;
    }

    public String getVideoLocation() {
        return videoLocation;
    }

    /**
     * Method for setting the video ad location.
     *
     * @param videoLocation String
     */
    public void setVideoLocation(String videoLocation) {
        this.videoLocation = videoLocation;
    }

    /**
     * For a reward of type "coins" and amount 5 this holds
     * {"currencyName":"coins","currencyId":"coins","reward":"5"}; it is null if no reward has
     * arrived and none was set.
     */
    public JSONObject getVideoReward() {
        return videoReward;
    }

    /**
     * Method for setting the video ad reward.
     *
     * @param videoReward JSONObject
     */
    public void setVideoReward(JSONObject videoReward) {
        this.videoReward = videoReward;
    }

    public String getVideoRewardType() {
        return videoRewardType;
    }

    /**
     * Method for setting the video ad reward type.
     *
     * @param videoRewardType String
     */
    public void setVideoRewardType(String videoRewardType) {
        this.videoRewardType = videoRewardType;
    }

    /**
     * Returns the live map, not a copy, so it includes the "npa" entry added by the latest
     * interstitial request.
     */
    public Map<String, String> getDFPInterstitialCustomTargeting() {
        return dfpInterstitialCustomTargeting;
    }

    /**
     * Method for doing a DFP interstitial ad request to load an ad.
     *
     * @param context Context
     */
    public void requestDFPInterstitial(final Context context) {
        // Builds a fresh request on the calling thread and posts only the load to the main thread;
        // nothing loads if startDFPInterstitial has not yet created interstitialAd.
        LoggingUtil.v("Called DFPManager.requestDFPInterstitial()");
        // Create ad request
        Bundle extras = new Bundle();
        // Null when the Google ads key is disabled; every wrapper that later takes this builder
        // checks the same key first and returns without using it.
        final PublisherAdRequest.Builder builder = safedk_PublisherAdRequest$Builder_init_e5ff924299cfb160b8bf1e9e8aa3fe05();
        // True means personalised ads are permitted, so "npa"
        // (non-personalised ads) is set to "0", and false sets it to "1". Mediation consent is
        // refreshed with the same flag before every request.
        boolean hasConsent = checkPersonalisedAdsPermission(context);
        // Runs before the request is built, so each load goes out after the mediation SDKs have
        // received the same flag that sets "npa" below.
        configureMediationConsent(context,hasConsent);
        // A null map from startDFPInterstitial is replaced here so the "npa" entry always has a
        // map to go into.
        if (dfpInterstitialCustomTargeting == null) {
            dfpInterstitialCustomTargeting = new HashMap<String, String>();
        }
        // The previous request's value is dropped so the entry reflects only the status read just
        // now.
        if(dfpInterstitialCustomTargeting.containsKey("npa")) {
            dfpInterstitialCustomTargeting.remove("npa");
        }
        if (hasConsent) {
            dfpInterstitialCustomTargeting.put("npa", "0");
        } else {
            dfpInterstitialCustomTargeting.put("npa", "1");
        }

        // Add targeting data to ad request
        if (dfpInterstitialCustomTargeting != null) {
            // Copies each targeting pair into the extras Bundle; for targeting {"level":"3"} with
            // consent, the Bundle holds level=3 and npa=0.
            Iterator it = dfpInterstitialCustomTargeting.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                extras.putString((String) pairs.getKey(), (String) pairs.getValue());
            }
            // The Bundle reaches the request wrapped in AdMobExtras as network extras.
            safedk_PublisherAdRequest$Builder_addNetworkExtras_3077001c3b5fecf40fb07ed26896e6a5(builder, safedk_AdMobExtras_init_3b368dedf6c16a524a4fe97ba7b5c6d7(extras));
        }

        // add Vungle mediation to ad request
        if (dfpMediationNetworks != null
                && dfpMediationNetworks.vungle != null) {
            // Copies the Vungle placement list into an array for VungleExtrasBuilder; a list of
            // two ids gives an array of length 2.
            String[] array = new String[dfpMediationNetworks.vungle.placementIds
                    .size()];
            for (int i = 0; i < dfpMediationNetworks.vungle.placementIds.size(); i++) {
                array[i] = dfpMediationNetworks.vungle.placementIds.get(i);
            }

            // An empty placement list adds no Vungle extras at all.
            if (array.length > 0) {
                // Keys the Vungle bundle to VungleInterstitialAdapter for this format; the
                // reward-video path keys it to VungleAdapter instead.
                safedk_PublisherAdRequest$Builder_addNetworkExtrasBundle_8860cc6dfd048dd8a37bda8fe37e84bd(builder,
                        VungleInterstitialAdapter.class, safedk_VungleExtrasBuilder_build_d90171797b3f422efbd662b68d7a828b(
                                safedk_VungleExtrasBuilder_init_6731366b18b1d17830cf932a8f0944a7(array)));
            }
        }
        // Build ad request
        final PublisherAdRequest adRequest = safedk_PublisherAdRequest$Builder_build_dd38c653ecbb1f4e8e39d0ba6f208710(builder);

        // Load ad in main functions
        Handler handler = new Handler(Looper.getMainLooper());
        // The load runs on the main looper after this method has returned, using the adRequest
        // built above.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    // interstitialAd is read when the runnable runs, not when it is posted; while
                    // it is null nothing loads and no listener callback follows.
                    if (interstitialAd != null) {
                        safedk_PublisherInterstitialAd_loadAd_27340c91fd3c2bf6f7ff8278bcbc3e63(interstitialAd, adRequest);
                    }
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                }
            }
        };
        handler.post(run);
    }

    /**
     * Method for doing a DFP reward video ad request to load an ad.
     *
     * @param context Context
     */
    public void requestDFPRewardVideo(final Context context) {
        // Follows the interstitial request step for step: same consent push, "npa" targeting and
        // Vungle extras, then a main-thread load with the stored rewardVideoUnitId.
        LoggingUtil.v("Called DFPManager.requestDFPRewardVideo(String adUnitId)");
        // Create ad request
        Bundle extras = new Bundle();
        final PublisherAdRequest.Builder builder = safedk_PublisherAdRequest$Builder_init_e5ff924299cfb160b8bf1e9e8aa3fe05();
        boolean hasConsent  = checkPersonalisedAdsPermission(context);
        configureMediationConsent(context,hasConsent);
        if (dfpRewardVideoCustomTargeting == null) {
            dfpRewardVideoCustomTargeting = new HashMap<String, String>();
        }
        if(dfpRewardVideoCustomTargeting.containsKey("npa")) {
            dfpRewardVideoCustomTargeting.remove("npa");
        }
        if(dfpRewardVideoCustomTargeting.containsKey("npa")) {
            dfpRewardVideoCustomTargeting.remove("npa");
        }
        // Consent true sets "npa" to "0" and false sets "1", matching the interstitial path.
        if (hasConsent) {
            dfpRewardVideoCustomTargeting.put("npa", "0");
        } else {
            dfpRewardVideoCustomTargeting.put("npa", "1");
        }
        // Add targeting data to ad request
        if (dfpRewardVideoCustomTargeting != null) {
            // Copies each reward-video targeting pair into the Bundle that is wrapped in
            // AdMobExtras below.
            Iterator it = dfpRewardVideoCustomTargeting.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                extras.putString((String) pairs.getKey(), (String) pairs.getValue());
            }
            safedk_PublisherAdRequest$Builder_addNetworkExtras_3077001c3b5fecf40fb07ed26896e6a5(builder, safedk_AdMobExtras_init_3b368dedf6c16a524a4fe97ba7b5c6d7(extras));
        }

        // add Vungle mediation to ad request
        if (dfpMediationNetworks != null
                && dfpMediationNetworks.vungle != null) {
            // Same placement copy as for interstitials; an empty list again adds nothing.
            String[] array = new String[dfpMediationNetworks.vungle.placementIds
                    .size()];
            for (int i = 0; i < dfpMediationNetworks.vungle.placementIds.size(); i++) {
                array[i] = dfpMediationNetworks.vungle.placementIds.get(i);
            }

            if (array.length > 0) {
                // VungleAdapter is the key class here, where the interstitial request uses
                // VungleInterstitialAdapter.
                safedk_PublisherAdRequest$Builder_addNetworkExtrasBundle_8860cc6dfd048dd8a37bda8fe37e84bd(builder,
                        VungleAdapter.class, safedk_VungleExtrasBuilder_build_d90171797b3f422efbd662b68d7a828b(
                                safedk_VungleExtrasBuilder_init_6731366b18b1d17830cf932a8f0944a7(array)));
            }
        }
        // Build ad request
        final PublisherAdRequest adRequest = safedk_PublisherAdRequest$Builder_build_dd38c653ecbb1f4e8e39d0ba6f208710(builder);

        // Load ad in main functions
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper; rewardedVideoAd and rewardVideoUnitId are both read only when
        // it runs.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    // RewardedVideoAd takes the ad unit on each load call, so it comes from the
                    // field stored by startDFPRewardVideo.
                    if (rewardedVideoAd != null) {
                        safedk_RewardedVideoAd_loadAd_d9b0b6879047c76b148cc355eedff03e(rewardedVideoAd, rewardVideoUnitId, adRequest);
                    }
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                }
            }
        };
        handler.post(run);
    }

    /**
     * Method for starting an interstitial DFP ad.
     * 1. Sets up a DFP interstitial object
     * 2. Requests an ad
     *
     * @param context Context
     */
    public void startDFPInterstitial(final Context context, final String AdUnitId, final Map<String, String> customTargeting, final DFPMediationNetworks dfpMediationNetworks) {
        LoggingUtil.v("Called DFPManager.startDFPInterstitial(final Context context, String adUnitId, Map<String, String> dfpInterstitialCustomTargeting, DFPMediationNetworks dfpMediationNetworks)");
        LoggingUtil.d("Start DFP Interstitial");
        // Setup and posting share one try block: any exception is printed and the method returns,
        // possibly without posting a load.
        try {
            // Setup happens only while interstitialAd is null, so the ad unit, targeting and
            // networks given on later calls are ignored; a new instance from getInstance after
            // resetDFPManager starts with empty fields again.
            if (interstitialAd == null) {
                interstitialAd = safedk_PublisherInterstitialAd_init_bda85c0c31d6393f58c4d113c677bfcc(context);
                safedk_PublisherInterstitialAd_setAdUnitId_c1ff1757d31371c908d9ba9379eb8812(interstitialAd, AdUnitId);
                // The listener gets this manager and the context so that a closed ad can call
                // requestDFPInterstitial here to reload; with the Google ads key disabled the
                // listener is null and setAdListener's wrapper skips anyway.
                safedk_PublisherInterstitialAd_setAdListener_d7f6455281bf17d4965452a5cadc8902(interstitialAd, safedk_DFPInterstitialListener_init_b4114b8e21206b09ac1aefea74d22706(this, context));
                this.dfpInterstitialCustomTargeting = customTargeting;
                this.dfpMediationNetworks = dfpMediationNetworks;
            }

            // Load ad in main functions
            Handler handler = new Handler(Looper.getMainLooper());
            // The load check runs on the main thread: an ad that is already loaded is kept,
            // anything else leads to requestDFPInterstitial.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!safedk_PublisherInterstitialAd_isLoaded_a41c35e5361ed96fcef70a2d9c604d7d(interstitialAd)) {
                            requestDFPInterstitial(context);
                        }
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }
                }
            };
            handler.post(run);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for starting an video DFP ad.
     * 1. Sets up a DFP video object
     * 2. Requests an ad
     *
     * @param context Context
     */
    public void startDFPRewardVideo(final Context context, final String AdUnitId, final Map<String, String> customTargeting, final DFPMediationNetworks dfpMediationNetworks) {
        LoggingUtil.v("Called DFPManager.startDFPRewardVideo(final Context context, String adUnitId, Map<String, String> customTargeting)");
        LoggingUtil.d("Start DFP Reward Video");
        try {
            // As with interstitials, the video, its listener, targeting, unit id and networks are
            // set only while rewardedVideoAd is null, that is on the first call.
            if (rewardedVideoAd == null) {
                // With the Google ads key disabled the wrapper yields null, which leaves
                // rewardedVideoAd null so that the next start call runs this setup again.
                rewardedVideoAd = safedk_MobileAds_getRewardedVideoAdInstance_2f5818e7feebfe52d37e9c702da77b1d(context);
                // The listener is an anonymous inner class, so its callbacks read and write this
                // manager's fields directly and use the context from this first start call.
                safedk_RewardedVideoAd_setRewardedVideoAdListener_88d9232cc06ad57342baeb7d3db1210b(rewardedVideoAd, new RewardedVideoAdListener() {
                    @Override
                    public void onRewarded(final RewardItem rewardItem) {
                        LoggingUtil.v("Called DFPManager.onRewarded(RewardItem rewardItem)");
                        // Each reward replaces videoReward, which onRewardedVideoAdClosed then
                        // uses to report "close" rather than "dismiss".
                        videoReward = new JSONObject();
                        try {
                            // currencyName and currencyId both take the reward type; the amount is
                            // stored as a string, so 10 becomes "10".
                            videoReward.put("currencyName", safedk_RewardItem_getType_2a6c69612e09e06a3014a699273f7f5e(rewardItem));
                            videoReward.put("currencyId", safedk_RewardItem_getType_2a6c69612e09e06a3014a699273f7f5e(rewardItem));
                            videoReward.put("reward", String.valueOf(safedk_RewardItem_getAmount_c81837b2d7af9386aaebc7de98a41aab(rewardItem)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Five seconds (5000 ms) after the reward, on the main thread, looks at
                        // which mediation adapter served the video.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (rewardedVideoAd != null) {
                                    // Only when the adapter class name equals that one string does
                                    // this report AdFinished with "close"; the null check runs
                                    // first so equals is never called on null.
                                    if (rewardedVideoAd != null && safedk_RewardedVideoAd_getMediationAdapterClassName_b3ffddb8dbae423767584e7552acf27a(rewardedVideoAd) != null
                                            && safedk_RewardedVideoAd_getMediationAdapterClassName_b3ffddb8dbae423767584e7552acf27a(rewardedVideoAd).equals(
                                            "com.google.ads.mediation.facebook.FacebookAdapter")) {
                                        SpilSdk.getInstance(context).getAdCallbacks().AdFinished("DFP", "rewardVideo", "close");
                                    }
                                }
                            }
                        }, 5000);
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // A close with no reward on record is reported as "dismiss" with a dismiss
                        // event; with a reward recorded it is reported as "close" with a close
                        // event.
                        if (videoReward == null) {
                            AdEvents.rewardVideoDidDismiss(context);
                            SpilSdk.getInstance(context).getAdCallbacks().AdFinished("DFP", "rewardVideo", "dismiss");
                        } else {
                            AdEvents.rewardVideoDidClose(context);
                            SpilSdk.getInstance(context).getAdCallbacks().AdFinished("DFP", "rewardVideo", "close");
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        LoggingUtil.v("Called DFPManager.onRewardedVideoAdFailedToLoad(int i)");
                        LoggingUtil.d("No ad available: reward video. Error: " + i);
                        // The error code is only logged; the flag drops to false and the app gets
                        // AdNotAvailable, with no retry here.
                        isVideoEnabled = false;
                        SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LoggingUtil.v("Called DFPManager.onRewardedVideoAdLoaded()");
                        LoggingUtil.d("Ad is available");
                        // Marks the video ready and reports AdAvailable for "rewardVideo".
                        isVideoEnabled = true;
                        SpilSdk.getInstance(context).getAdCallbacks().AdAvailable("rewardVideo");
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        LoggingUtil.v("Called DFPManager.onRewardedVideoCompleted()");
                    }
                });
                // Stored after the listener is set but before the load below is posted, so the
                // first request already reads these values.
                this.dfpRewardVideoCustomTargeting = customTargeting;
                this.rewardVideoUnitId = AdUnitId;
                this.dfpMediationNetworks = dfpMediationNetworks;
            }

            // Load ad in main functions
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Requests only when no video is loaded, so a ready video is kept.
                        if (!safedk_RewardedVideoAd_isLoaded_d40f5beb24841908459653657185651f(rewardedVideoAd)) {
                            requestDFPRewardVideo(context);
                        }
                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                    }
                }
            };
            handler.post(run);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for showing a DFP interstitial ad.
     *
     * @param context Context
     */
    public void showDFPInterstitial(final Context context) {
        // Posts the show to the main thread; nothing happens when startDFPInterstitial has not
        // created the ad.
        LoggingUtil.v("Called DFPManager.showDFPInterstitial(final Context context)");
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitialAd != null) {
                        // An unloaded ad triggers requestDFPInterstitial before the activity below
                        // is started.
                        if (!safedk_PublisherInterstitialAd_isLoaded_a41c35e5361ed96fcef70a2d9c604d7d(interstitialAd)) {
                            requestDFPInterstitial(context);
                        }
                        LoggingUtil.d("Show DFP Interstitial");
                        // DFPAdActivity learns the format from the "adType" extra;
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        Intent intent = new Intent(context, DFPAdActivity.class);
                        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "adType", "interstitial");
                        safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                        // AdStart is reported before the activity is launched.
                        SpilSdk.getInstance(context).getAdCallbacks().AdStart();
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                    }
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                }
            }
        };
        handler.post(run);
    }

    /**
     * Method for showing a DFP video ad.
     *
     * @param context Context
     */
    public void showDFPRewardVideo(final Context context) {
        // Posts the show to the main thread and, unlike the interstitial show, refuses to start
        // anything when no video is loaded.
        LoggingUtil.v("Called DFPManager.showDFPRewardVideo(final Context context)");
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    if (rewardedVideoAd != null) {
                        // No loaded video: the flag is cleared, AdNotAvailable is reported and the
                        // runnable returns without requesting a new load.
                        if (!safedk_RewardedVideoAd_isLoaded_d40f5beb24841908459653657185651f(rewardedVideoAd)) {
                            LoggingUtil.d("No ad loaded. Stopping request.");
                            isVideoEnabled = false;
                            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                            return;
                        }
                        LoggingUtil.d("Show DFP Reward Video");
                        // Launches DFPAdActivity with "adType" set to "rewardVideo", after AdStart
                        // has been reported.
                        Intent intent = new Intent(context, DFPAdActivity.class);
                        safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(intent, "adType", "rewardVideo");
                        safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpilSdk.getInstance(context).getAdCallbacks().AdStart();
                        safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
                    }
                } catch (NullPointerException ne) {
                    ne.printStackTrace();
                }
            }
        };
        handler.post(run);
    }

    /**
     * Method for reset the DFPManager object
     */
    public void resetDFPManager() {
        // Only clears the static reference: the next getInstance builds a new manager with empty
        // fields, while listeners already registered keep using this old object.
        mInstance = null;
    }

    /**
     * Each wrapper below follows one pattern: it logs the call, returns a fallback when
     * DexBridge.isSDKEnabled reports the package key (here "com.jirbo.adcolony") disabled, and
     * otherwise makes the real call between StartTimeStats start and stop measurements. The
     * fallback here is null.
     */
    public static AdColonyAppOptions safedk_AdColonyAppOptions_init_04aa3ac4e71131dfdc08e06bced7cf22() {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;-><init>()V");
        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
        StartTimeStats.getInstance().stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;-><init>()V");
        return adColonyAppOptions;
    }

    /**
     * With AdColony disabled it returns null before touching adColonyAppOptions, which is what
     * lets the chained consent calls pass a null options object along.
     */
    public static AdColonyAppOptions safedk_AdColonyAppOptions_setGDPRConsentString_b484b0c80b9eb6a15f684f06b35fcfb1(AdColonyAppOptions adColonyAppOptions, String consentString) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions gdprConsentString = adColonyAppOptions.setGDPRConsentString(consentString);
        StartTimeStats.getInstance().stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return gdprConsentString;
    }

    /**
     * Same null fallback; with AdColony enabled it returns the options object the AdColony call
     * gives back, so the chain can continue.
     */
    public static AdColonyAppOptions safedk_AdColonyAppOptions_setGDPRRequired_e3c5765e6014855f15e65c13594d38ba(AdColonyAppOptions adColonyAppOptions, boolean required) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions gdprRequired = adColonyAppOptions.setGDPRRequired(required);
        StartTimeStats.getInstance().stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return gdprRequired;
    }

    /**
     * Fallback is false; otherwise it returns AdColony.setAppOptions's own result, which
     * configureMediationConsent does not check.
     */
    public static boolean safedk_AdColony_setAppOptions_7bc1006a1dc10317ea687a4afa8771c4(AdColonyAppOptions adColonyAppOptions) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColony;->setAppOptions(Lcom/adcolony/sdk/AdColonyAppOptions;)Z");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColony;->setAppOptions(Lcom/adcolony/sdk/AdColonyAppOptions;)Z");
        boolean appOptions = AdColony.setAppOptions(adColonyAppOptions);
        StartTimeStats.getInstance().stopMeasure("Lcom/adcolony/sdk/AdColony;->setAppOptions(Lcom/adcolony/sdk/AdColonyAppOptions;)Z");
        return appOptions;
    }

    /**
     * Wraps the targeting Bundle for the request; null when the "com.google.ads" key is disabled.
     */
    public static AdMobExtras safedk_AdMobExtras_init_3b368dedf6c16a524a4fe97ba7b5c6d7(Bundle bundle) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/mediation/admob/AdMobExtras;-><init>(Landroid/os/Bundle;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/mediation/admob/AdMobExtras;-><init>(Landroid/os/Bundle;)V");
        AdMobExtras adMobExtras = new AdMobExtras(bundle);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/mediation/admob/AdMobExtras;-><init>(Landroid/os/Bundle;)V");
        return adMobExtras;
    }

    /**
     * Void wrappers such as this one simply skip the call when their key, here "com.applovin", is
     * disabled.
     */
    public static void safedk_AppLovinPrivacySettings_setHasUserConsent_564390288018b1e4f6e5311e729ac44d(boolean hasUserConsent, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
            AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
            return;
        }
    }

    /**
     * Not gated by any key: it only skips a null intent, and otherwise calls startActivity
     * directly without timing.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Creates the interstitial listener under the "com.google.ads" key; null when that key is
     * disabled, in which case setAdListener's wrapper skips as well.
     */
    public static DFPInterstitialListener safedk_DFPInterstitialListener_init_b4114b8e21206b09ac1aefea74d22706(DFPManager dFPManager, Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/ixdanix/spilsdk/ads/dfp/DFPManager$1;-><init>(Lcom/ixdanix/spilsdk/ads/dfp/DFPManager;Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/ixdanix/spilsdk/ads/dfp/DFPManager$1;-><init>(Lcom/ixdanix/spilsdk/ads/dfp/DFPManager;Landroid/content/Context;)V");
        DFPInterstitialListener dFPInterstitialListener = new DFPInterstitialListener(dFPManager, context);
        StartTimeStats.getInstance().stopMeasure("Lcom/ixdanix/spilsdk/ads/dfp/DFPManager$1;-><init>(Lcom/ixdanix/spilsdk/ads/dfp/DFPManager;Landroid/content/Context;)V");
        return dFPInterstitialListener;
    }

    /**
     * Skips the InMobi consent update when "com.inmobi" is disabled.
     */
    public static void safedk_InMobiConsent_updateGDPRConsent_5d987cac65635158d3517b065e8c228b(JSONObject jSONObject) {
        Logger.d("inMobi|SafeDK: Call> Lcom/google/ads/mediation/inmobi/InMobiConsent;->updateGDPRConsent(Lorg/json/JSONObject;)V");
        if (DexBridge.isSDKEnabled("com.inmobi")) {
            StartTimeStats.getInstance().startMeasure("com.inmobi", "Lcom/google/ads/mediation/inmobi/InMobiConsent;->updateGDPRConsent(Lorg/json/JSONObject;)V");
            InMobiConsent.updateGDPRConsent(jSONObject);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/ads/mediation/inmobi/InMobiConsent;->updateGDPRConsent(Lorg/json/JSONObject;)V");
            return;
        }
    }

    /**
     * For a null intent it returns DexBridge.generateEmptyObject's value for Intent instead of
     * throwing; otherwise it returns the intent that addFlags gives back.
     */
    public static Intent safedk_Intent_addFlags_0e74ef143ff6b4db2d2ac3ec8bd8b4df(Intent intent, int flags) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->addFlags(I)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.addFlags(flags);
    }

    /**
     * Same null handling as addFlags, for putExtra.
     */
    public static Intent safedk_Intent_putExtra_123208af15330635a9d4be1224cecaa0(Intent intent, String name, String value) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->putExtra(Ljava/lang/String;Ljava/lang/String;)Landroid/content/Intent;");
        if (intent == null) {
            return (Intent) DexBridge.generateEmptyObject("Landroid/content/Intent;");
        }
        return intent.putExtra(name, value);
    }

    /**
     * Commit runs only with "com.unity3d.ads" enabled; that same gate keeps a null MetaData from
     * the init wrapper from ever reaching commit.
     */
    public static void safedk_MetaData_commit_408fee37dab5e65578d937f7eb06a197(MetaData metaData) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;->commit()V");
        if (DexBridge.isSDKEnabled("com.unity3d.ads")) {
            StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MetaData;->commit()V");
            metaData.commit();
            StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MetaData;->commit()V");
            return;
        }
    }

    /**
     * Null when Unity Ads is disabled.
     */
    public static MetaData safedk_MetaData_init_434e640dff1bc3cbe3608a7bcf2e6e15(Context context) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        MetaData metaData = new MetaData(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MetaData;-><init>(Landroid/content/Context;)V");
        return metaData;
    }

    /**
     * Returns false when disabled, else MetaData.set's own result, which the caller does not
     * check.
     */
    public static boolean safedk_MetaData_set_e69b91650094f5e1f0146ad226307adf(MetaData metaData, String key, Object value) {
        Logger.d("UnityAds|SafeDK: Call> Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("com.unity3d.ads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.unity3d.ads", "Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        boolean result = metaData.set(key, value);
        StartTimeStats.getInstance().stopMeasure("Lcom/unity3d/ads/metadata/MetaData;->set(Ljava/lang/String;Ljava/lang/Object;)Z");
        return result;
    }

    /**
     * Returns the rewarded video instance from MobileAds, or null when the Google ads key is
     * disabled.
     */
    public static RewardedVideoAd safedk_MobileAds_getRewardedVideoAdInstance_2f5818e7feebfe52d37e9c702da77b1d(Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
        RewardedVideoAd rewardedVideoAdInstance = MobileAds.getRewardedVideoAdInstance(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
        return rewardedVideoAdInstance;
    }

    /**
     * Attaches a per-adapter Bundle, the Vungle extras here, to the builder; the caller ignores
     * the returned builder whether it is the real one or the null fallback.
     */
    public static PublisherAdRequest.Builder safedk_PublisherAdRequest$Builder_addNetworkExtrasBundle_8860cc6dfd048dd8a37bda8fe37e84bd(PublisherAdRequest.Builder builder, Class adapterClass, Bundle bundle) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        PublisherAdRequest.Builder addNetworkExtrasBundle = builder.addNetworkExtrasBundle(adapterClass, bundle);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        return addNetworkExtrasBundle;
    }

    /**
     * Adds the AdMobExtras to the builder; callers ignore the returned builder and keep using
     * their own reference.
     */
    public static PublisherAdRequest.Builder safedk_PublisherAdRequest$Builder_addNetworkExtras_3077001c3b5fecf40fb07ed26896e6a5(PublisherAdRequest.Builder builder, NetworkExtras networkExtras) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtras(Lcom/google/android/gms/ads/mediation/NetworkExtras;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtras(Lcom/google/android/gms/ads/mediation/NetworkExtras;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        PublisherAdRequest.Builder addNetworkExtras = builder.addNetworkExtras(networkExtras);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtras(Lcom/google/android/gms/ads/mediation/NetworkExtras;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        return addNetworkExtras;
    }

    /**
     * Builds the final request; with the key disabled it returns null, and the loadAd wrapper that
     * would receive it checks the same key and skips.
     */
    public static PublisherAdRequest safedk_PublisherAdRequest$Builder_build_dd38c653ecbb1f4e8e39d0ba6f208710(PublisherAdRequest.Builder builder) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->build()Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->build()Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;");
        PublisherAdRequest build = builder.build();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->build()Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;");
        return build;
    }

    /**
     * Creates the request builder, or returns null when the Google ads key is disabled.
     */
    public static PublisherAdRequest.Builder safedk_PublisherAdRequest$Builder_init_e5ff924299cfb160b8bf1e9e8aa3fe05() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;-><init>()V");
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;-><init>()V");
        return builder;
    }

    /**
     * Creates the interstitial for the given context; null when the key is disabled.
     */
    public static PublisherInterstitialAd safedk_PublisherInterstitialAd_init_bda85c0c31d6393f58c4d113c677bfcc(Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;-><init>(Landroid/content/Context;)V");
        PublisherInterstitialAd publisherInterstitialAd = new PublisherInterstitialAd(context);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;-><init>(Landroid/content/Context;)V");
        return publisherInterstitialAd;
    }

    /**
     * Reports false when disabled, so callers treat the ad as not loaded and go on to request one.
     */
    public static boolean safedk_PublisherInterstitialAd_isLoaded_a41c35e5361ed96fcef70a2d9c604d7d(PublisherInterstitialAd publisherInterstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        boolean isLoaded = publisherInterstitialAd.isLoaded();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        return isLoaded;
    }

    /**
     * Starts loading only with the key enabled; the outcome arrives through
     * DFPInterstitialListener.
     */
    public static void safedk_PublisherInterstitialAd_loadAd_27340c91fd3c2bf6f7ff8278bcbc3e63(PublisherInterstitialAd publisherInterstitialAd, PublisherAdRequest publisherAdRequest) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->loadAd(Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
        if (DexBridge.isSDKEnabled("com.google.ads")) {
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->loadAd(Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
            publisherInterstitialAd.loadAd(publisherAdRequest);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->loadAd(Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
            return;
        }
    }

    /**
     * Registers the listener only with the key enabled.
     */
    public static void safedk_PublisherInterstitialAd_setAdListener_d7f6455281bf17d4965452a5cadc8902(PublisherInterstitialAd publisherInterstitialAd, AdListener adListener) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        if (DexBridge.isSDKEnabled("com.google.ads")) {
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
            publisherInterstitialAd.setAdListener(adListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
            return;
        }
    }

    /**
     * Sets the ad unit only with the key enabled.
     */
    public static void safedk_PublisherInterstitialAd_setAdUnitId_c1ff1757d31371c908d9ba9379eb8812(PublisherInterstitialAd publisherInterstitialAd, String adUnitId) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.google.ads")) {
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
            publisherInterstitialAd.setAdUnitId(adUnitId);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
            return;
        }
    }

    /**
     * Returns 0 when disabled, so a reward then records "reward" as "0".
     */
    public static int safedk_RewardItem_getAmount_c81837b2d7af9386aaebc7de98a41aab(RewardItem rewardItem) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardItem;->getAmount()I");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardItem;->getAmount()I");
        int amount = rewardItem.getAmount();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/reward/RewardItem;->getAmount()I");
        return amount;
    }

    /**
     * Returns DexBridge's fallback String when disabled, and that value then fills both
     * currencyName and currencyId.
     */
    public static String safedk_RewardItem_getType_2a6c69612e09e06a3014a699273f7f5e(RewardItem rewardItem) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardItem;->getType()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardItem;->getType()Ljava/lang/String;");
        String type = rewardItem.getType();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/reward/RewardItem;->getType()Ljava/lang/String;");
        return type;
    }

    /**
     * Returns the adapter class name used in onRewarded's delayed check, or DexBridge's fallback
     * String when the key is disabled.
     */
    public static String safedk_RewardedVideoAd_getMediationAdapterClassName_b3ffddb8dbae423767584e7552acf27a(RewardedVideoAd rewardedVideoAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->getMediationAdapterClassName()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->getMediationAdapterClassName()Ljava/lang/String;");
        String mediationAdapterClassName = rewardedVideoAd.getMediationAdapterClassName();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->getMediationAdapterClassName()Ljava/lang/String;");
        return mediationAdapterClassName;
    }

    /**
     * Same false-when-disabled rule for the video: start then requests a load, and show reports
     * AdNotAvailable.
     */
    public static boolean safedk_RewardedVideoAd_isLoaded_d40f5beb24841908459653657185651f(RewardedVideoAd rewardedVideoAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        boolean isLoaded = rewardedVideoAd.isLoaded();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        return isLoaded;
    }

    /**
     * Loads with the explicit ad unit only when enabled; results arrive through the listener set
     * in startDFPRewardVideo.
     */
    public static void safedk_RewardedVideoAd_loadAd_d9b0b6879047c76b148cc355eedff03e(RewardedVideoAd rewardedVideoAd, String adUnitId, PublisherAdRequest publisherAdRequest) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
        if (DexBridge.isSDKEnabled("com.google.ads")) {
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
            rewardedVideoAd.loadAd(adUnitId, publisherAdRequest);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
            return;
        }
    }

    /**
     * Registers the video listener only with the key enabled.
     */
    public static void safedk_RewardedVideoAd_setRewardedVideoAdListener_88d9232cc06ad57342baeb7d3db1210b(RewardedVideoAd rewardedVideoAd, RewardedVideoAdListener rewardedVideoAdListener) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
        if (DexBridge.isSDKEnabled("com.google.ads")) {
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
            rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
            return;
        }
    }

    /**
     * Passes the consent and message version to VungleConsent only when "com.vungle" is enabled.
     */
    public static void safedk_VungleConsent_updateConsentStatus_a179bdfabca81f878833afead13f6412(Vungle.Consent consent, String messageVersion) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.vungle")) {
            StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
            VungleConsent.updateConsentStatus(consent, messageVersion);
            StartTimeStats.getInstance().stopMeasure("Lcom/vungle/mediation/VungleConsent;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;Ljava/lang/String;)V");
            return;
        }
    }

    /**
     * When Vungle is disabled it returns DexBridge's fallback Bundle without touching the builder,
     * which the init wrapper left null in that case.
     */
    public static Bundle safedk_VungleExtrasBuilder_build_d90171797b3f422efbd662b68d7a828b(VungleExtrasBuilder vungleExtrasBuilder) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/mediation/VungleExtrasBuilder;->build()Landroid/os/Bundle;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/mediation/VungleExtrasBuilder;->build()Landroid/os/Bundle;");
        Bundle build = vungleExtrasBuilder.build();
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/mediation/VungleExtrasBuilder;->build()Landroid/os/Bundle;");
        return build;
    }

    /**
     * Creates the builder from the placement id array, or returns null when Vungle is disabled.
     */
    public static VungleExtrasBuilder safedk_VungleExtrasBuilder_init_6731366b18b1d17830cf932a8f0944a7(String[] placementIds) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/mediation/VungleExtrasBuilder;-><init>([Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/mediation/VungleExtrasBuilder;-><init>([Ljava/lang/String;)V");
        VungleExtrasBuilder vungleExtrasBuilder = new VungleExtrasBuilder(placementIds);
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/mediation/VungleExtrasBuilder;-><init>([Ljava/lang/String;)V");
        return vungleExtrasBuilder;
    }

    /**
     * Reads the OPTED_IN constant; when disabled it returns DexBridge's fallback for the Consent
     * type, which the update wrapper then skips anyway.
     */
    public static Vungle.Consent safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b() {
        Logger.d("Vungle|SafeDK: SField> Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (Vungle.Consent) DexBridge.generateEmptyObject("Lcom/vungle/warren/Vungle$Consent;");
        }
        StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        Vungle.Consent consent = Vungle.Consent.OPTED_IN;
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        return consent;
    }

    /**
     * Same as the OPTED_IN reader, for the OPTED_OUT constant.
     */
    public static Vungle.Consent safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628() {
        Logger.d("Vungle|SafeDK: SField> Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return (Vungle.Consent) DexBridge.generateEmptyObject("Lcom/vungle/warren/Vungle$Consent;");
        }
        StartTimeStats.getInstance().startMeasure("com.vungle", "Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        Vungle.Consent consent = Vungle.Consent.OPTED_OUT;
        StartTimeStats.getInstance().stopMeasure("Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        return consent;
    }
}
