/*
 * Wraps the Google Mobile Ads SDK for one app-wide banner, one interstitial and one rewarded
 * video, each driven by a start, request and show call. Start methods create the ad object and
 * queue a load. Request methods rebuild an AdRequest each time: they read the stored GDPR status,
 * push that consent to the mediation SDKs, and add an "npa" network extra plus any custom
 * targeting. Show methods either reveal the hidden banner view or launch AdMobAdActivity with an
 * "adType" extra. Ad state lives in the singleton's fields, shared between the public calls, the
 * tasks posted to the main thread and the rewarded listener, while availability and finish events
 * go out through SpilSdk ad callbacks and AdEvents.
 */
package com.ixdanix.spilsdk.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.inmobi.sdk.InMobiSdk;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;
import com.ixdanix.spilsdk.models.ads.admob.AdMobMediationNetworks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * Used as a singleton through getInstance and resetAdMobManager; the class only has the implicit
 * public constructor.
 */
public class AdMobManager {

    /**
     * Monitor for the double-checked creation in getInstance; volatile on mInstance makes a fully
     * built instance visible to threads that skip the lock.
     */
    private static final Object lock = new Object();
    private static volatile AdMobManager mInstance;
    /**
     * showAdMobBanner reports the banner unavailable while this is false; the only assignment in
     * this class is the false set when requestAdMobBanner gets a unit id or a position.
     */
    public boolean isBannerEnabled;
    public boolean isInterstitialEnabled;
    public boolean isVideoEnabled;
    /**
     * Set by initialise; requestAdMobBanner reports no banner while it is false, but the
     * interstitial and reward paths do not check it.
     */
    public boolean initialised;
    /**
     * Banner state shared with show and hide: the view, its unit id and the runtime-generated view
     * id used to look it up in the activity.
     */
    AdView bannerAd;
    String bannerAdUnitId;
    int bannerAdViewId;
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Reward data for the current video, exposed through the getters and setters below;
     * videoReward is filled by onRewarded or, for the AdColony adapter, on close, and decides
     * whether a close is reported as "close" or "dismiss".
     */
    private String rewardVideoRequestId;
    private String videoLocation;
    private JSONObject videoReward;
    private String videoRewardType;
    /**
     * Custom targeting per format, copied into AdMob network extras on every request; the
     * interstitial and reward fields hold the map reference passed to their start method, so the
     * "npa" entry each request writes lands in that same map.
     */
    private Map<String, String> adMobInterstitialCustomTargeting;
    private Map<String, String> adMobRewardVideoCustomTargeting;
    private Map<String, String> adMobBannerCustomTargeting;
    private AdMobMediationNetworks adMobMediationNetworks;
    /**
     * Unit id from the first startAdMobRewardVideo call; RewardedVideoAd takes it on each load
     * rather than at construction.
     */
    private String rewardVideoUnitId;
    /**
     * Main-looper handler used only for the delayed finish check in onRewarded; other methods
     * create local handlers of the same name that shadow it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Initialises the Mobile Ads SDK once per instance; a null appId or context also falls to the
     * else branch and only logs. Because resetAdMobManager discards the instance, a fresh instance
     * starts with initialised false and calls MobileAds.initialize again.
     */
    public void initialise(Context context, String appId) {
        if (!initialised && appId != null && context != null) {
            MobileAds.initialize(context, appId);
            initialised = true;
        } else {
            LoggingUtil.d("AdMob SDK already initialised! Skipping initialisation.");
        }
    }

    /**
     * Maps the stored "gdprStatus" integer to a consent flag: only 2 and 3 give true, and any
     * other value, including the -1 default when nothing is stored, gives false. Example: a stored
     * 3 returns true, which the request methods turn into "npa" "0"; a fresh install reads -1,
     * returns false and gets "npa" "1".
     */
    private boolean checkPersonalisedAdsPermission(Context context) {
        int gdprState = SpilSdk.getInstance(context).getStorageUtil().getInt("gdprStatus", -1);
        boolean spilPermission;
        switch (gdprState) {
            case 2:
            case 3:
                spilPermission = true;
                break;
            default:
                spilPermission = false;
                break;
        }
        return spilPermission;
    }

    /**
     * Pushes one consent flag to each mediation SDK in turn before every ad request, and adds
     * child-directed or age settings when COPPA is enabled. The catch turns a missing adapter
     * class into a log entry rather than a crash; since one try wraps every step, a class missing
     * at any step skips all the steps after it.
     */
    private void configureMediationConsent(Context context, boolean consented) {
        try {
            //Unity
            MetaData gdprMetaData = new MetaData(context);
            gdprMetaData.set("gdpr.consent", consented);
            gdprMetaData.commit();
            // AdColony
            String consentString = consented ? "1" : "0";
            AdColonyAppOptions adColonyOptions = AdColonyMediationAdapter.getAppOptions();
            adColonyOptions.setGDPRConsentString(consentString);
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                AdColonyUserMetadata metaData = new AdColonyUserMetadata();
                // Age 12 is passed for COPPA apps, and GDPR is marked as required whatever the
                // consent value.
                metaData.setUserAge(12);
                adColonyOptions.setUserMetadata(metaData);
            }
            adColonyOptions.setGDPRRequired(true);

            // Vungle
            if (consented) {
                VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            } else {
                VungleConsent.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
            }

            // Applovin
            AppLovinPrivacySettings.setHasUserConsent(consented, context);
            // The age restriction is set only when COPPA is enabled; the non-COPPA case leaves the
            // setting as it was.
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, context);
            }
            // Facebook
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                AdSettings.setIsChildDirected(true);
            }
            // InMobi
            JSONObject consentObject = new JSONObject();
            // InMobi reads consent from a JSON object with a boolean consent flag and "gdpr" set
            // to "1"; the JSONException catch only logs, so InMobi still receives whatever was put
            // before it.
            try {
                consentObject.put("gdpr_consent_available", consented);
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            InMobiConsent.updateGDPRConsent(consentObject);
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                InMobiSdk.setAgeGroup(InMobiSdk.AgeGroup.BELOW_18);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            LoggingUtil.e("Spil AdMob Module not included! If you want to use AdMob please include the spilsdk-admob dependency");
        }
    }

    /**
     * Masks out the screen-size bits and compares them to LARGE, so LARGE and XLARGE count as
     * tablet. Example: a device reporting SIZE_NORMAL (2) is below LARGE (3) and gives false; one
     * reporting XLARGE (4) gives true.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Lazily creates the singleton with double-checked locking: the unsynchronised check keeps
     * later calls lock-free, and the second check inside the lock stops two racing threads from
     * each creating an instance.
     */
    public static AdMobManager getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new AdMobManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Hides the banner and drops the singleton, so the next getInstance builds a fresh instance
     * with every field back to its default. The hide task is posted to the UI thread and captures
     * this old instance, so its banner view is set GONE but stays attached to the layout.
     */
    public void resetAdMobManager(Context context) {
        hideAdMobBanner(context);
        mInstance = null;
    }

    /**
     * Package-private access to the interstitial and rewarded ad objects; each stays null until
     * its start method has created it.
     */
    InterstitialAd getInterstitialAd() {
        LoggingUtil.v("Called AdMobManager.getInterstitialAd()");
        return this.interstitialAd;
    }

    RewardedVideoAd getRewardedVideoAd() {
        LoggingUtil.v("Called AdMobManager.getRewardedVideoAd()");
        return this.rewardedVideoAd;
    }

    public String getVideoLocation() {
        return videoLocation;
    }

    public void setVideoLocation(final String videoLocation) {
        this.videoLocation = videoLocation;
    }

    public JSONObject getVideoReward() {
        return videoReward;
    }

    public void setVideoReward(JSONObject videoReward) {
        this.videoReward = videoReward;
    }

    public String getVideoRewardType() {
        return videoRewardType;
    }

    public void setVideoRewardType(final String videoRewardType) {
        this.videoRewardType = videoRewardType;
    }

    public String getRewardVideoRequestId() {
        return rewardVideoRequestId;
    }

    public void setRewardVideoRequestId(final String rewardVideoRequestId) {
        this.rewardVideoRequestId = rewardVideoRequestId;
    }

    /**
     * Builds a new smart banner, gives it a generated view id and a listener, and attaches it
     * hidden to the activity's content root, so showAdMobBanner only has to change visibility.
     * Each call replaces bannerAd and does not remove a view added by an earlier call. The context
     * must be an Activity; any other context makes the cast below throw ClassCastException, which
     * this method does not catch.
     */
    public void startAdMobBanner(final Context context, String adUnitId) {
        LoggingUtil.v("Called AdMobManager.startAdMobBanner(final Context context, String adUnitId");
        LoggingUtil.d("Start AdMob Banner");
        bannerAd = new AdView(context);
        // Show and hide look the view up by this id as well as through the field.
        bannerAdViewId = View.generateViewId();
        bannerAd.setId(bannerAdViewId);

        // Defaults to bottom centre; requestAdMobBanner can move it to the top.
        final FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        bannerAd.setLayoutParams(bannerParams);
        bannerAd.setAdSize(AdSize.SMART_BANNER);
        bannerAdUnitId = adUnitId;
        bannerAd.setAdUnitId(bannerAdUnitId);
        bannerAd.setAdListener(new AdMobBannerListener(this, context));

        // View changes must run on the main thread; runOnUiThread runs the task at once when
        // already on it and otherwise queues it.
        final Activity activity = ((Activity) context);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner goes into the first child of android.R.id.content, the root of the
                // activity's own layout, so that child has to be a ViewGroup for the cast to hold.
                ViewGroup windowView = (ViewGroup) activity.findViewById(android.R.id.content);
                ViewGroup viewGroup = (ViewGroup) windowView.getChildAt(0);
                if (bannerAd != null) {
                    viewGroup.addView(bannerAd, bannerParams);
                }
                // Added as GONE so nothing appears until the banner is explicitly shown.
                if (bannerAd != null) {
                    bannerAd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Repositions or replaces the banner and loads a new ad into it. Without an initialise call it
     * only reports "banner" unavailable. When a unit id or a position is given, the view is
     * detached, handed to AdMobAdRequestBannerRunnable if a unit id was passed, and reattached
     * hidden at the chosen edge. Then, unless isBannerEnabled is true, a consent-aware AdRequest
     * is built and loaded on the main thread.
     */
    public void requestAdMobBanner(final Context context, String position, String adUnitId) {
        LoggingUtil.v("Called AdMobManager.requestAdMobBanner()");
        if (!initialised) {
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
        } else {
            if (adUnitId != null || position != null) {
                // Cleared before the reload, so the isBannerEnabled check below takes the load
                // branch unless the flag is raised again in between.
                isBannerEnabled = false;
                final Activity activity = ((Activity) context);
                final ViewGroup windowView = (ViewGroup) activity.findViewById(android.R.id.content);
                final ViewGroup viewGroup = (ViewGroup) windowView.getChildAt(0);
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                // The removal is queued before the re-add below, and runOnUiThread tasks from one
                // thread run in order, so the view is detached first; adding a view that still has
                // a parent throws IllegalStateException.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerAd != null) {
                            bannerAd.setVisibility(View.GONE);
                            viewGroup.removeView(bannerAd);
                        }
                    }
                });
                // A null unit id keeps the current banner view and only moves it.
                if (adUnitId != null) {
                    activity.runOnUiThread(new AdMobAdRequestBannerRunnable(this, context, adUnitId));
                }
                // Needed before the switch, because switching on a null String throws
                // NullPointerException.
                if (position == null) {
                    position = "BOTTOM";
                }
                // Example: "TOP" picks top-centre gravity; a value other than "TOP" or "BOTTOM",
                // such as "LEFT", matches no case and keeps the bottom-centre params built above.
                switch (position) {
                    case "BOTTOM":
                        bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        break;
                    case "TOP":
                        bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        break;
                }
                // Copied into a final local because bannerParams is reassigned, and an anonymous
                // Runnable can only capture effectively final variables.
                final FrameLayout.LayoutParams finalBannerParams = bannerParams;
                // Reads bannerAd when the task runs, so it attaches whatever view the field holds
                // at that moment, still hidden.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerAd != null) {
                            bannerAd.setLayoutParams(finalBannerParams);
                            viewGroup.addView(bannerAd, finalBannerParams);
                        }
                        if (bannerAd != null) {
                            bannerAd.setVisibility(View.GONE);
                        }
                    }
                });
            }
            // Reached with true only when both unit id and position were null and the flag was
            // already true; then no request is made and availability is reported again.
            if (isBannerEnabled) {
                SpilSdk.getInstance(context).getAdCallbacks().AdAvailable("banner");
            } else {
                Bundle extras = new Bundle();
                AdRequest.Builder builder = new AdRequest.Builder();
                // Consent is read again for every request, so a changed GDPR status applies to the
                // next ad.
                boolean consentState = checkPersonalisedAdsPermission(context);
                configureMediationConsent(context, consentState);
                //Add to extras
                if (adMobBannerCustomTargeting == null) {
                    adMobBannerCustomTargeting = new HashMap<>();
                }
                // The old "npa" value is replaced: "0" when consent is true and "1" otherwise; the
                // AdMob network extra "npa" set to "1" asks for non-personalised ads.
                if (adMobBannerCustomTargeting.containsKey("npa")) {
                    adMobBannerCustomTargeting.remove("npa");
                }
                if (consentState) {
                    adMobBannerCustomTargeting.put("npa", "0");
                } else {
                    adMobBannerCustomTargeting.put("npa", "1");
                }

                if (adMobBannerCustomTargeting != null) {
                    // Every targeting entry, "npa" included, becomes a string extra, and one
                    // AdMobExtras carries them to the AdMob network.
                    for (Map.Entry<String, String> entry : adMobBannerCustomTargeting.entrySet()) {
                        extras.putString(entry.getKey(), entry.getValue());
                    }
                    builder.addNetworkExtras(new AdMobExtras(extras));
                }
                // COPPA apps tag each request for child-directed treatment.
                if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                    builder.tagForChildDirectedTreatment(true);
                }
                final AdRequest adRequest = builder.build();
                // Posted to the main queue after the UI tasks above, so the load runs after the
                // detach and reattach and targets the view the field holds then.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (bannerAd != null) {
                                bannerAd.loadAd(adRequest);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Makes the banner visible when it exists and isBannerEnabled is true; otherwise reports
     * "banner" unavailable through the ad callbacks. Visibility is set both on the view found by
     * the generated id and on the field, and a non-Activity context is caught and only logged.
     */
    public void showAdMobBanner(final Context context) {
        if (isBannerEnabled && bannerAd != null) {
            try {
                final Activity activity = ((Activity) context);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.findViewById(bannerAdViewId) != null) {
                            activity.findViewById(bannerAdViewId).setVisibility(View.VISIBLE);
                        }
                        if (bannerAd != null) {
                            bannerAd.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        } else {
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
        }
    }

    /**
     * Sets the banner GONE without detaching it or touching isBannerEnabled, so showAdMobBanner
     * can reveal it again without a reload. Does nothing when no banner was started, and a
     * non-Activity context is caught and only logged.
     */
    public void hideAdMobBanner(final Context context) {
        if (bannerAd != null) {
            try {
                final Activity activity = ((Activity) context);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.findViewById(bannerAdViewId) != null) {
                            activity.findViewById(bannerAdViewId).setVisibility(View.GONE);
                        }
                        if (bannerAd != null) {
                            bannerAd.setVisibility(View.GONE);
                        }
                    }
                });
            } catch (NullPointerException | ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the interstitial targeting map itself, including the "npa" entry written by the last
     * request.
     */
    public Map<String, String> getAdMobInterstitialCustomTargeting() {
        return adMobInterstitialCustomTargeting;
    }

    /**
     * Creates the interstitial on the first call only, storing its unit id, listener, targeting
     * and mediation networks; later calls ignore those arguments and keep the first ones. Each
     * call then posts a main-thread check that requests a load when nothing is loaded. Missing ad
     * classes and any other exception are caught and logged as a missing module.
     */
    public void startAdMobInterstitial(final Context context, String adUnitId, Map<String, String> customTargeting, AdMobMediationNetworks adMobMediationNetworks) {
        LoggingUtil.v("Called AdMobManager.startAdMobInterstitial(final Context context, String adUnitId, Map<String, String> adMobInterstitialCustomTargeting)");
        LoggingUtil.d("Start AdMob Interstitial");
        try {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(context);
                interstitialAd.setAdUnitId(adUnitId);
                interstitialAd.setAdListener(new AdMobInterstitialListener(this, context));
                this.adMobInterstitialCustomTargeting = customTargeting;
                this.adMobMediationNetworks = adMobMediationNetworks;
            }
            // Posted so the isLoaded check and any follow-up load happen on the main looper; the
            // NullPointerException catch covers an ad object that was never created.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!interstitialAd.isLoaded()) {
                            requestAdMobInterstitial(context);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Spil AdMob Module not included! If you want to use AdMob please include the spilsdk-admob dependency");
        }
    }

    /**
     * Loads a new interstitial unless one is already cached, rebuilding the request each time with
     * the current consent, "npa", targeting extras and COPPA tag. The load is posted to the main
     * looper and is skipped if startAdMobInterstitial has not created the ad. A targeting map that
     * rejects put, such as an unmodifiable one, throws here and lands in the outer catch, so no
     * load is made.
     */
    public void requestAdMobInterstitial(final Context context) {
        LoggingUtil.v("Called AdMobManager.requestAdMobInterstitial()");
        try {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                LoggingUtil.d("AdMob Interstitial aleardy loaded. Skipping new request. Will play cached interstitial.");
            } else {
                Bundle extras = new Bundle();
                AdRequest.Builder builder = new AdRequest.Builder();
                boolean consent = checkPersonalisedAdsPermission(context);
                configureMediationConsent(context, consent);

                // A null map means no custom targeting, so an empty one is created to carry just
                // "npa".
                if (adMobInterstitialCustomTargeting == null) {
                    adMobInterstitialCustomTargeting = new HashMap<>();
                }
                if (adMobInterstitialCustomTargeting.containsKey("npa")) {
                    adMobInterstitialCustomTargeting.remove("npa");
                }
                if (consent) {
                    adMobInterstitialCustomTargeting.put("npa", "0");
                } else {
                    adMobInterstitialCustomTargeting.put("npa", "1");
                }
                if (adMobInterstitialCustomTargeting != null) {
                    for (Map.Entry<String, String> entry : adMobInterstitialCustomTargeting.entrySet()) {
                        extras.putString(entry.getKey(), entry.getValue());
                    }
                    builder.addNetworkExtras(new AdMobExtras(extras));
                }
                if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                    builder.tagForChildDirectedTreatment(true);
                }
                final AdRequest adRequest = builder.build();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (interstitialAd != null) {
                                interstitialAd.loadAd(adRequest);
                            }
                        } catch (NoClassDefFoundError | NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Spil AdMob Module not included! If you want to use AdMob please include the spilsdk-admob dependency");
        }
    }

    /**
     * On the main looper, launches AdMobAdActivity with adType "interstitial" once the ad object
     * exists, firing AdStart just before. An unloaded ad triggers a new request, and the activity
     * is launched in the same task either way. Before any startAdMobInterstitial call the task
     * does nothing and no callback fires.
     */
    public void showAdMobInterstitial(final Context context) {
        LoggingUtil.v("Called AdMobManager.showAdMobInterstitial(final Context context)");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (interstitialAd != null) {
                        if (!interstitialAd.isLoaded()) {
                            requestAdMobInterstitial(context);
                        }
                        LoggingUtil.d("Show AdMob Interstitial");
                        final Intent intent = new Intent(context, AdMobAdActivity.class);
                        intent.putExtra("adType", "interstitial");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is
                        // not an Activity, such as the application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpilSdk.getInstance(context).getAdCallbacks().AdStart();
                        context.startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the rewarded video instance from MobileAds and attaches its listener on the first
     * call only. The listener keeps the first call's context, and the unit id, targeting and
     * networks passed on later calls are ignored. Each call then posts a check that requests a
     * load when none is loaded.
     */
    public void startAdMobRewardVideo(final Context context, final String adUnitId, Map<String, String> customTargeting, final AdMobMediationNetworks adMobMediationNetworks) {
        LoggingUtil.v("Called AdMobManager.startAdMobRewardVideo(final Context context, String adUnitId, Map<String, String> customTargeting)");
        LoggingUtil.d("Start AdMob Reward Video");
        try {
            if (rewardedVideoAd == null) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                // The listener tracks availability in isVideoEnabled and reports availability and
                // finish results through SpilSdk callbacks and AdEvents.
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    // A finished load marks the video available and reports "rewardVideo" both to
                    // the ad callbacks and to AdEvents.
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LoggingUtil.v("Called AdMobManager.onRewardedVideoAdLoaded()");
                        LoggingUtil.d("Ad is available");
                        isVideoEnabled = true;
                        SpilSdk.getInstance(context).getAdCallbacks().AdAvailable("rewardVideo");
                        AdEvents.rewardVideoAvailable(context);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    // Picks the finish reason by whether a reward was recorded. A non-null
                    // videoReward reports "close"; with no reward, the AdColony adapter is given a
                    // fixed reward object and also reported as "close"; anything else reports
                    // "dismiss". This listener does not clear videoReward, so the value keeps
                    // deciding later closes until it is replaced.
                    @Override
                    public void onRewardedVideoAdClosed() {
                        if (videoReward != null) {
                            AdEvents.rewardVideoDidClose(context);
                            SpilSdk.getInstance(context).getAdCallbacks().AdFinished("AdMob", "rewardVideo", "close");
                        } else if (rewardedVideoAd.getMediationAdapterClassName() != null && rewardedVideoAd.getMediationAdapterClassName().equals("com.jirbo.adcolony.AdColonyAdapter")) {
                            videoReward = new JSONObject();
                            try {
                                videoReward.put("currencyName", "coins");
                                videoReward.put("currencyId", "1");
                                videoReward.put("reward", "100");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            AdEvents.rewardVideoDidClose(context);
                            SpilSdk.getInstance(context).getAdCallbacks().AdFinished("AdMob", "rewardVideo", "close");
                        } else {
                            AdEvents.rewardVideoDidDismiss(context);
                            SpilSdk.getInstance(context).getAdCallbacks().AdFinished("AdMob", "rewardVideo", "dismiss");
                        }
                    }

                    // Records the reward from the RewardItem, using its type for both name and id
                    // and its amount as a string. Example: type "gems" with amount 25 gives
                    // {"currencyName":"gems","currencyId":"gems","reward":"25"}.
                    @Override
                    public void onRewarded(RewardItem item) {
                        LoggingUtil.v("Called AdMobManager.onRewarded(RewardItem rewardItem)");
                        videoReward = new JSONObject();
                        try {
                            videoReward.put("currencyName", item.getType());
                            videoReward.put("currencyId", item.getType());
                            videoReward.put("reward", String.valueOf(item.getAmount()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The Facebook adapter does not report a close, so finish the ad after a delay
                        handler.postDelayed(new Runnable() {
                            // Runs 5000 ms later on the main looper through the handler field and
                            // reads the adapter name at that time; only the Facebook adapter class
                            // gets the extra "close" finish.
                            @Override
                            public void run() {
                                if (rewardedVideoAd != null && rewardedVideoAd.getMediationAdapterClassName() != null && rewardedVideoAd.getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookAdapter")) {
                                    SpilSdk.getInstance(context).getAdCallbacks().AdFinished("AdMob", "rewardVideo", "close");
                                }
                            }
                        }, 5000L);
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    // A failed load clears isVideoEnabled and reports the video unavailable; the
                    // integer error code is only logged.
                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        LoggingUtil.v("Called AdMobManager.onRewardedVideoAdFailedToLoad(int i)");
                        LoggingUtil.d("No ad available: reward video. Error: " + i);
                        isVideoEnabled = false;
                        SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                        AdEvents.rewardVideoNotAvailable(context);
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        LoggingUtil.v("Called AdMobManager.onRewardedVideoCompleted()");
                    }
                });
                // Stored only inside the first-call branch, so rewardVideoUnitId stays at the
                // first unit id passed for the life of this instance.
                this.adMobRewardVideoCustomTargeting = customTargeting;
                this.rewardVideoUnitId = adUnitId;
                this.adMobMediationNetworks = adMobMediationNetworks;
            }
            // Shadows the handler field; posts the loaded check to the main looper, and the catch
            // covers an ad object that failed to be created.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!rewardedVideoAd.isLoaded()) {
                            requestAdMobRewardVideo(context);
                        }
                    } catch (NoClassDefFoundError | NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Spil AdMob Module not included! If you want to use AdMob please include the spilsdk-admob dependency");
        }
    }

    /**
     * When a video is already loaded, reports availability again instead of loading. Otherwise
     * builds the request the same way as the interstitial path and loads it on the main looper
     * with the stored rewardVideoUnitId. Nothing loads if startAdMobRewardVideo has not created
     * the ad.
     */
    public void requestAdMobRewardVideo(final Context context) {
        LoggingUtil.v("Called AdMobManager.requestAdMobRewardVideo(String adUnitId)");
        try {
            if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                LoggingUtil.d("Ad is available");
                isVideoEnabled = true;
                SpilSdk.getInstance(context).getAdCallbacks().AdAvailable("rewardVideo");
                AdEvents.rewardVideoAvailable(context);
            } else {
                Bundle extras = new Bundle();
                AdRequest.Builder builder = new AdRequest.Builder();
                boolean consent = checkPersonalisedAdsPermission(context);
                configureMediationConsent(context, consent);

                // A null map means no custom targeting, so an empty one is created to carry just
                // "npa"; any old "npa" value is then replaced according to consent.
                if (adMobRewardVideoCustomTargeting == null) {
                    adMobRewardVideoCustomTargeting = new HashMap<>();
                }
                if (adMobRewardVideoCustomTargeting.containsKey("npa")) {
                    adMobRewardVideoCustomTargeting.remove("npa");
                }
                if (adMobRewardVideoCustomTargeting.containsKey("npa")) {
                    adMobRewardVideoCustomTargeting.remove("npa");
                }
                if (consent) {
                    adMobRewardVideoCustomTargeting.put("npa", "0");
                } else {
                    adMobRewardVideoCustomTargeting.put("npa", "1");
                }


                if (adMobRewardVideoCustomTargeting != null) {
                    for (Map.Entry<String, String> entry : adMobRewardVideoCustomTargeting.entrySet()) {
                        extras.putString(entry.getKey(), entry.getValue());
                    }
                    builder.addNetworkExtras(new AdMobExtras(extras));
                }
                if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                    builder.tagForChildDirectedTreatment(true);
                }
                final AdRequest adRequest = builder.build();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (rewardedVideoAd != null) {
                                // The unit id goes with each load call here, unlike the
                                // interstitial and banner, which carry theirs on the ad object.
                                rewardedVideoAd.loadAd(rewardVideoUnitId, adRequest);
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (NoClassDefFoundError | Exception e) {
            e.printStackTrace();
            LoggingUtil.e("Spil AdMob Module not included! If you want to use AdMob please include the spilsdk-admob dependency");
        }
    }

    /**
     * Unlike the interstitial path, an unloaded video is not requested here: it clears
     * isVideoEnabled, reports "rewardVideo" unavailable and returns. A loaded video launches
     * AdMobAdActivity with adType "rewardVideo" after AdStart, and a NullPointerException on the
     * way is reported through AdEvents as not displayed. With no ad object yet, nothing happens
     * and no callback fires.
     */
    public void showAdMobRewardVideo(final Context context) {
        LoggingUtil.v("Called AdMobManager.showAdMobRewardVideo(final Context context)");
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (rewardedVideoAd != null) {
                        if (!rewardedVideoAd.isLoaded()) {
                            LoggingUtil.d("No ad loaded. Stopping request.");
                            isVideoEnabled = false;
                            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable("rewardVideo");
                            AdEvents.rewardVideoNotAvailable(context);
                            return;
                        }
                        LoggingUtil.d("Show AdMob Reward Video");
                        final Intent intent = new Intent(context, AdMobAdActivity.class);
                        intent.putExtra("adType", "rewardVideo");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpilSdk.getInstance(context).getAdCallbacks().AdStart();
                        context.startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    AdEvents.rewardVideoDidNotDisplay(context);
                }
            }
        });
    }
}
