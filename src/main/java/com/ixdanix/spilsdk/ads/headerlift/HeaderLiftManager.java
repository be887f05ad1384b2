/*
 * Runs header-bidding ads for banner, interstitial and rewarded video. A config fetched by
 * initialise supplies the network code, ad unit ids, Prebid config ids and targeting pairs, and
 * Prebid demand is fetched before each Ad Manager banner or interstitial load. One shared instance
 * holds the ad objects, availability flags and that config, and view changes and ad loads are
 * posted to the activity's UI thread. Callers go through initialise, then a start method that
 * builds the ad object and its listener, then request and show methods. Results come back through
 * the SpilSdk ad callbacks and AdEvents, not return values, and each request first pushes the
 * stored GDPR status and the COPPA flag to the mediation SDKs.
 */
package com.ixdanix.spilsdk.ads.headerlift;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.inmobi.sdk.InMobiSdk;
import com.ironsource.mediationsdk.IronSource;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;
import com.ixdanix.spilsdk.models.ads.headerlift.TunnlConfig;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.prebid.mobile.AdUnit;
import org.prebid.mobile.BannerAdUnit;
import org.prebid.mobile.Host;
import org.prebid.mobile.InterstitialAdUnit;
import org.prebid.mobile.OnCompleteListener;
import org.prebid.mobile.PrebidMobile;
import org.prebid.mobile.ResultCode;
import org.prebid.mobile.TargetingParams;

/**
 * getInstance returns the one shared instance. Most of its state is plain fields that ad listener
 * callbacks write and that UI-thread runnables read.
 */
public class HeaderLiftManager {
    /**
     * Monitor for the double-checked creation in getInstance. It is static so that every caller
     * locks the same object.
     */
    private static final Object lock = new Object();
    /**
     * The singleton.
     */
    private static volatile HeaderLiftManager mInstance;
    // Actual Ads
    private PublisherInterstitialAd interstitialAd;
    /**
     * Ad-type names passed to AdAvailable and AdNotAvailable. For interstitial and reward video
     * they are also put into the adType extra of the HeaderLiftActivity intent.
     */
    public static final String BANNER = "banner";
    public static final String REWARD_VIDEO = "rewardVideo";
    public static final String INTERSTITIAL = "interstitial";
    /**
     * Sent with interstitial click and close events. The interstitial listener sets it back to 0
     * after a close or a failed load, so a value set through setConditionId covers only the next
     * interstitial outcome.
     */
    int conditionId;
    /**
     * This class only stores and returns this value through its getter and setter; nothing else
     * here reads it.
     */
    private String rewardVideoRequestId;
    /**
     * Built in onRewarded from the reward item. onRewardedVideoAdClosed checks whether it is set
     * to choose between a close result and a dismiss result.
     */
    private JSONObject videoReward;
    /**
     * Only stored and returned here, like the request id and reward type.
     */
    private String videoLocation;
    private String videoRewardType;
    /**
     * Bound to the main looper, so the delayed Facebook check in onRewarded runs on the UI thread
     * whatever thread the reward callback came from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built by startHeaderLiftBanner and attached, hidden, under the activity's layout root. The
     * request, show and hide paths skip their view work while it is null.
     */
    PublisherAdView bannerAd;
    AdListener bannerAdListener;
    /**
     * Has the form "/" + networkCode + "/" + banner unit id, assembled in startHeaderLiftBanner.
     */
    String bannerAdUnitId;
    /**
     * View id generated in startHeaderLiftBanner. showHeaderLiftBanner and hideHeaderLiftBanner
     * use it to find the banner in the activity.
     */
    int bannerAdViewId;
    /**
     * Availability flags written by the ad listeners and request paths. showHeaderLiftBanner shows
     * nothing unless isBannerEnabled is true.
     */
    public boolean isBannerEnabled;
    public boolean isInterstitialEnabled;
    public boolean isVideoEnabled;
    /**
     * Set only after a config has arrived and Prebid has been set up. requestHeaderLiftBanner
     * reports no banner while it is false.
     */
    public boolean initialised;
    private RewardedVideoAd rewardedVideoAd;
    private String rewardVideoUnitId;
    /**
     * Null until initialise succeeds. Every start and request method reads unit ids, config ids or
     * targeting from it, so initialise must have succeeded before them.
     */
    private TunnlConfig tunnlConfig;
    /**
     * Endpoint that getURL returns when no override property is set.
     */
    private static final String baseTunnlUrl = "https://pub.tunnl.com/opphb";

    /**
     * Only the stored statuses 2 and 3 count as consent. Any other value, including the -1
     * fallback used when no gdprStatus is stored, gives false, so ads are asked for as
     * non-personalised until a status is saved.
     */
    private boolean checkPersonalisedAdsPermission(Context context) {
        boolean hasConsent = false;
        switch (SpilSdk.getInstance(context).getStorageUtil().getInt("gdprStatus", -1)) {
            case 2:
            case 3: {
                hasConsent = true;
                break;
            }
        }
        return hasConsent;
    }

    /**
     * Pushes one consent decision to each mediation SDK in turn, top to bottom, inside a single
     * try. When a class is missing, the networks after it in this order are not updated by this
     * call.
     */
    private void configureMediationConsent(Context context, boolean hasConsent) {
        // Set the consent of every mediation network; fails as a whole if a mediation dependency is missing
        try {
            // Unity
            MetaData metaData = new MetaData(context);
            metaData.set("gdpr.consent", hasConsent);
            metaData.commit();

            // AdColony
            String consent = (hasConsent) ? "1" : "0";
            final AdColonyAppOptions mediationAppOptions = AdColonyMediationAdapter
                    .getAppOptions();
            mediationAppOptions.setGDPRConsentString(consent);

            // Tag for child directed treatment if necessary
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                AdColonyUserMetadata userMetadata = new AdColonyUserMetadata();
                // Age 12 goes on the AdColony user metadata only in COPPA mode. Otherwise no user
                // metadata is attached here.
                userMetadata.setUserAge(12);
                mediationAppOptions.setUserMetadata(userMetadata);
            }
            // GDPR is marked as required regardless of hasConsent; only the consent string set
            // above changes between calls.
            mediationAppOptions.setGDPRRequired(true);

            // Vungle
            if (hasConsent) {
                // Your customized current version of Privacy Policy Title.
                String versionOfPrivacyTitle = "1.0.0";
                // Update consent Status for Publisher.
                VungleConsent.updateConsentStatus(
                        Vungle.Consent.OPTED_IN,
                        versionOfPrivacyTitle);
            } else {
                // Your customized current version of Privacy Policy Title.
                String versionOfPrivacyTitle = "1.0.0";
                // Update consent Status for Publisher.
                VungleConsent.updateConsentStatus(
                        Vungle.Consent.OPTED_OUT,
                        versionOfPrivacyTitle);
            }

            // AppLovin
            AppLovinPrivacySettings.setHasUserConsent(hasConsent, context);
            // AppLovin always receives the consent value. The age restriction is set only when
            // COPPA is enabled.
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                AppLovinPrivacySettings.setIsAgeRestrictedUser(true, context);
            }

            // Facebook: mark ad requests as child-directed for COPPA
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                AdSettings.setIsChildDirected(true);
            }

            // InMobi
            JSONObject consentObject = new JSONObject();
            try {
                // InMobi receives a JSON object with the consent flag as a boolean under
                // gdpr_consent_available and gdpr as the string "1" on every call.
                consentObject.put("gdpr_consent_available", hasConsent);
                consentObject.put("gdpr", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Sent even if a put above threw. In that case the object carries only the keys added
            // before the failure.
            InMobiConsent.updateGDPRConsent(consentObject);
            // For COPPA
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                // In COPPA mode InMobi gets the below-18 age group.
                InMobiSdk.setAgeGroup(InMobiSdk.AgeGroup.BELOW_18);
            }

            // Prebid
            TargetingParams.setBundleName(context.getPackageName());

            // Tapjoy
            Tapjoy.setUserConsent(hasConsent ? "1" : "0");

            // ironSource
            IronSource.setConsent(hasConsent);
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is an Error, not an Exception, so it needs its own catch. Any
            // other throwable from these SDK calls passes up to the calling request method.
            e.printStackTrace();
            LoggingUtil.e("Spil AdMob Module not included! If you want to use AdMob please include the spilsdk-admob dependency");
        }
    }

    /**
     * Double-checked locking. The first, unlocked read skips the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from building two
     * instances. The volatile field makes the finished object visible to other threads.
     */
    public static HeaderLiftManager getInstance() {
        if (mInstance == null) {
            synchronized (lock) {
                if (mInstance == null) {
                    mInstance = new HeaderLiftManager();
                }
            }
        }
        return mInstance;
    }

    private void initialisePrebid(Context context) {
        // Reads accountId from tunnlConfig, so it must run after the config is stored. The host is
        // fixed to AppNexus, and Prebid gets the application context rather than the caller's
        // context, which may be an Activity.
        PrebidMobile.setPrebidServerAccountId(tunnlConfig.accountId);
        PrebidMobile.setPrebidServerHost(Host.APPNEXUS);
        PrebidMobile.setApplicationContext(context.getApplicationContext());
    }

    public int getConditionId() {
        return conditionId;
    }

    /**
     * Package-private, so only classes in this package can reach the interstitial object. It stays
     * null until startHeaderLiftInterstitial builds it.
     */
    PublisherInterstitialAd getInterstitialAd() {
        LoggingUtil.v("Called HeaderLiftManager.getInterstitialAd()");
        return interstitialAd;
    }

    public String getRewardVideoRequestId() {
        return rewardVideoRequestId;
    }

    /**
     * Null until startHeaderLiftRewardVideo creates it.
     */
    public RewardedVideoAd getRewardedVideoAd() {
        LoggingUtil.v("Called HeaderLiftManager.getRewardedVideoAd()");
        return rewardedVideoAd;
    }

    public String getURL() {
        // The system property, when set, replaces the Tunnl address (tests point it at a stand-in).
        return System.getProperty("spilsdk.tunnlUrl", baseTunnlUrl);
    }

    public String getVideoLocation() {
        return videoLocation;
    }

    public JSONObject getVideoReward() {
        return videoReward;
    }

    public String getVideoRewardType() {
        return videoRewardType;
    }

    /**
     * Does nothing and reports nothing when no banner view exists. Unlike showHeaderLiftBanner it
     * ignores isBannerEnabled, so a loaded banner and a still-loading one are hidden alike, and
     * GONE also frees the layout space.
     */
    public void hideHeaderLiftBanner(final Context context) {
        if (bannerAd != null) {
            try {
                final Activity activity;
                try {
                    // A context that is not an Activity throws ClassCastException here, and BANNER
                    // is reported as not available.
                    activity = (Activity) context;
                } catch (NullPointerException | ClassCastException e) {
                    SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                    LoggingUtil.e("Failed to hide AdMob Banner. Context doesn't belong to an activity.");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The view is looked up both by the id given in startHeaderLiftBanner and
                        // through the field. The id lookup returns null once the view is detached
                        // from this activity, which is why both are null-checked.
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
     * A config fetch only starts while not initialised, so calls made before the first success
     * each start their own request. An Error is handed on to the listener passed in.
     */
    public void initialise(Context context, HeaderLiftRequestListener listener) {
        if (!initialised) {
            new HeaderLiftRequest(context, new HeaderLiftRequestListener() {
                @Override
                public void Error(ErrorCodes errorCodes) {
                    listener.Error(errorCodes);
                }

                @Override
                public void Success(TunnlConfig config) {
                    // Prebid is set up before initialised becomes true, so a request method that
                    // passes the initialised check finds the account id already in place. The
                    // caller's listener is told last, once all state is ready.
                    tunnlConfig = config;
                    LoggingUtil.d("Tunnl Configuration received!");
                    initialisePrebid(context);
                    initialised = true;
                    listener.Success(config);
                }
            }).execute();
        } else {
            // Later calls answer at once with the cached config and do not fetch again.
            listener.Success(tunnlConfig);
        }
    }

    /**
     * Loads a banner. When adSize or position is given, it first detaches the banner, rebuilds it
     * for a new size and re-attaches it at the requested edge. It reports BANNER as not available
     * if initialise has not succeeded or the context is not an Activity. If a banner is already
     * loaded and neither argument is given, it only sends AdAvailable; otherwise a Prebid demand
     * fetch runs and the banner then loads with the resulting request.
     */
    public void requestHeaderLiftBanner(final Context context, String position, final String adSize) {
        LoggingUtil.v("Called HeaderLiftManager.requestHeaderLiftBanner(final Context context, String position, final String adSize)");
        if (!initialised) {
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to request AdMob Banner. Context doesn't belong to an activity.");
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            return;
        }
        if (adSize != null || position != null) {
            // Cleared so the code below reloads instead of reporting the old banner as available
            // after its layout changed.
            isBannerEnabled = false;
            final ViewGroup vg = activity.findViewById(android.R.id.content);
            // The first child of android.R.id.content is the root of the activity's own layout.
            // The banner is removed from it and added back to it, and that child must be a
            // ViewGroup for the cast to hold.
            final ViewGroup viewGroup = (ViewGroup) vg.getChildAt(0);
            FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Remove the old banner view
            activity.runOnUiThread(new Runnable() {
                // The UI-thread tasks in this method run in the order they are posted: they are
                // queued on the main thread, or run at once when the caller is already on it. So
                // removal, rebuild and re-adding always happen in that sequence.
                public void run() {
                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.GONE);
                        viewGroup.removeView(bannerAd);
                    }
                }
            });

            // Only a size change rebuilds the view. A call that gives only a position re-adds the
            // existing view with new layout params.
            if (adSize != null) {
                // A PublisherAdView accepts a size change only before it has loaded, so the banner
                // is rebuilt with the new size.
                activity.runOnUiThread(new HeaderLiftAdRequestBannerRunnable(this, context, adSize));
            }

            // Place the banner at the requested position, bottom by default
            final FrameLayout.LayoutParams finalBannerParams;
            // The default must be set before the switch, because switching on a null String throws
            // NullPointerException.
            if (position == null) {
                position = "BOTTOM";
            }
            // A string other than "BOTTOM" or "TOP", such as "CENTER", matches no case and keeps
            // the bottom-centred params created above. Matching is case-sensitive, so "top" also
            // ends up at the bottom.
            switch (position) {
                case "BOTTOM": {
                    bannerParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    break;
                }
                case "TOP": {
                    bannerParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    break;
                }
            }
            // Copied into a final local because the anonymous Runnable below can only capture
            // effectively final variables, and bannerParams is reassigned above.
            finalBannerParams = bannerParams;

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (bannerAd != null) {
                        bannerAd.setLayoutParams(finalBannerParams);
                        viewGroup.addView(bannerAd, finalBannerParams);
                        // Re-added hidden. The banner becomes visible only through
                        // showHeaderLiftBanner.
                        bannerAd.setVisibility(View.GONE);
                    }
                }
            });
        }
        // True only when an earlier load finished, no failure cleared it since, and this call did
        // not resize or move the banner.
        if (isBannerEnabled) {
            // Ad already loaded prior to use.
            SpilSdk.getInstance(context).getAdCallbacks().AdAvailable(BANNER);
        } else {
            PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
            // Consent is read and pushed to the mediation SDKs on every load, so a status change
            // takes effect with the next request.
            boolean hasConsent = checkPersonalisedAdsPermission(context);
            configureMediationConsent(context, hasConsent);
            if (hasConsent) {
                //Personal Ad
                adRequest.addCustomTargeting("npa", "0");
            } else {
                //Non-Personal Ad
                adRequest.addCustomTargeting("npa", "1");
            }
            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                adRequest.tagForChildDirectedTreatment(true);
            }
            // Each targeting entry is a two-element list holding a key and then a value. For
            // example, an entry ["pos", "btf"] adds custom targeting pos=btf. An entry with fewer
            // than two elements throws IndexOutOfBoundsException.
            for (int i = 0; i < tunnlConfig.getBanner().targeting.size(); i++) {
                ArrayList<String> target = tunnlConfig.getBanner().targeting.get(i);
                adRequest.addCustomTargeting(target.get(0), target.get(1));
            }
            // size holds the width at index 0 and the height at index 1. For example, [320, 50]
            // gives a 320×50 Prebid banner unit identified by configId.
            final AdUnit adUnit = new BannerAdUnit(tunnlConfig.getBanner().configId, tunnlConfig.getBanner().size.get(0), tunnlConfig.getBanner().size.get(1));
            final PublisherAdRequest adRequestBuilt = adRequest.build();
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Without a banner view built by startHeaderLiftBanner, nothing is fetched
                        // and no callback is sent.
                        if (bannerAd != null) {
                            // Prebid adds its bid keys to adRequestBuilt before calling back. The
                            // banner loads whatever the ResultCode is, so a failed or empty
                            // auction still loads the plain Ad Manager request.
                            adUnit.fetchDemand(adRequestBuilt, new OnCompleteListener() {
                                @Override
                                public void onComplete(ResultCode resultCode) {
                                    bannerAd.loadAd(adRequestBuilt);
                                }
                            });
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Loads the interstitial through Prebid and then Ad Manager unless one is already loaded. All
     * of it, including the consent setup, runs on the UI thread, and results arrive through the
     * listener set in startHeaderLiftInterstitial.
     */
    public void requestHeaderLiftInterstitial(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.requestHeaderLiftInterstitial()");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            LoggingUtil.e("Failed to request AdMob Interstitial. Context doesn't belong to an activity.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // A loaded ad is kept, so repeated calls do not replace a cached interstitial.
                    if (interstitialAd == null || !interstitialAd.isLoaded()) {
                            PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
                            boolean hasConsent = checkPersonalisedAdsPermission(context);
                            configureMediationConsent(context, hasConsent);
                            if (hasConsent) {
                                //Personal Ad
                                adRequest.addCustomTargeting("npa", "0");
                            } else {
                                //Non-Personal Ad
                                adRequest.addCustomTargeting("npa", "1");
                            }
                            if (SpilSdk.getInstance(context).isCoppaEnabled()) {
                                adRequest.tagForChildDirectedTreatment(true);
                            }
                            for (int i = 0; i < tunnlConfig.getInterstitial().targeting.size(); i++) {
                                ArrayList<String> target = tunnlConfig.getInterstitial().targeting.get(i);
                                adRequest.addCustomTargeting(target.get(0), target.get(1));
                            }
                            // An interstitial Prebid unit takes only a config id; unlike the
                            // banner unit, it has no width or height.
                            final AdUnit adUnit = new InterstitialAdUnit(tunnlConfig.getInterstitial().configId);
                            final PublisherAdRequest adRequestBuilt = adRequest.build();
                            // If startHeaderLiftInterstitial has not built the ad yet, nothing is
                            // fetched and no callback is sent.
                            if (interstitialAd != null) {
                                adUnit.fetchDemand(adRequestBuilt, new OnCompleteListener() {
                                    @Override
                                    public void onComplete(ResultCode resultCode) {
                                        // Loads whatever the auction result is, as the banner
                                        // does.
                                        interstitialAd.loadAd(adRequestBuilt);
                                    }
                                });
                            }
                    } else {
                        LoggingUtil.d("AdMob Interstitial aleardy loaded. Skipping new request. Will play cached interstitial.");
                    }
                } catch (NoClassDefFoundError | Exception e) {
                    // Both Errors and Exceptions end here with a stack trace and a log line. No ad
                    // callback is sent for them.
                    e.printStackTrace();
                    LoggingUtil.e("Spil AdMob Module not included! If you want to use AdMob please include the spilsdk-admob dependency");
                }
            }
        });
    }

    /**
     * Requests a reward video with no Prebid step: the Ad Manager request goes straight to
     * rewardedVideoAd with the unit id built in startHeaderLiftRewardVideo. If a video is already
     * loaded, it reports availability at once instead of reloading.
     */
    public void requestHeaderLiftRewardVideo(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.requestHeaderLiftRewardVideo(final Context context)");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to request AdMob Reward Video. Context doesn't belong to an activity.");
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (rewardedVideoAd == null || !rewardedVideoAd.isLoaded()) {
                        PublisherAdRequest.Builder adRequest = new PublisherAdRequest.Builder();
                        boolean hasConsent = checkPersonalisedAdsPermission(context);
                        configureMediationConsent(context, hasConsent);
                        if (hasConsent) {
                            //Personal Ad
                            adRequest.addCustomTargeting("npa", "0");
                        } else {
                            //Non-Personal Ad
                            adRequest.addCustomTargeting("npa", "1");
                        }
                        // The same key and value pairs as the banner, taken from the rewarded
                        // section of the config.
                        for (int i = 0; i < tunnlConfig.getRewarded().targeting.size(); i++) {
                            ArrayList<String> target = tunnlConfig.getRewarded().targeting.get(i);
                            adRequest.addCustomTargeting(target.get(0), target.get(1));
                        }
                        final PublisherAdRequest adRequestBuilt = adRequest.build();

                        // A missing ad object is reported as not available here, whereas the
                        // interstitial path sends nothing in that case.
                        if (rewardedVideoAd != null) {
                            rewardedVideoAd.loadAd(rewardVideoUnitId, adRequestBuilt);
                        } else {
                            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                        }
                    } else {
                        LoggingUtil.d("Ad is available");
                        // Only this already-loaded branch also fires the rewardVideoAvailable
                        // tracking event. onRewardedVideoAdLoaded sends just the SpilSdk callback.
                        isVideoEnabled = true;
                        SpilSdk.getInstance(context).getAdCallbacks().AdAvailable(REWARD_VIDEO);
                        AdEvents.rewardVideoAvailable(context);
                    }
                } catch (NoClassDefFoundError | Exception e) {
                    e.printStackTrace();
                    LoggingUtil.e("Spil AdMob Module not included! If you want to use AdMob please include the spilsdk-admob dependency");
                }
            }
        });
    }

    /**
     * Drops the shared instance, so the next getInstance builds a fresh one with no config and
     * initialised false. References already held, and the ad objects and views the old instance
     * created, are left as they are.
     */
    public void resetHeaderLiftManager() {
        mInstance = null;
    }

    public void setConditionId(int conditionId) {
        this.conditionId = conditionId;
    }

    public void setRewardVideoRequestId(String rewardVideoRequestId) {
        this.rewardVideoRequestId = rewardVideoRequestId;
    }

    public void setVideoLocation(String videoLocation) {
        this.videoLocation = videoLocation;
    }

    public void setVideoReward(JSONObject videoReward) {
        this.videoReward = videoReward;
    }

    public void setVideoRewardType(String videoRewardType) {
        this.videoRewardType = videoRewardType;
    }

    /**
     * Needs both a finished load and a banner view; otherwise it reports BANNER as not available.
     * Visibility is set on the UI thread, and the banner appears wherever requestHeaderLiftBanner
     * or startHeaderLiftBanner placed it.
     */
    public void showHeaderLiftBanner(final Context context) {
        if (isBannerEnabled && bannerAd != null) {
            try {
                final Activity activity;
                try {
                    activity = (Activity) context;
                } catch (NullPointerException | ClassCastException e) {
                    SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                    LoggingUtil.e("Failed to show AdMob Banner. Context doesn't belong to an activity.");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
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
                SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
            }
        } else {
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
        }
    }

    /**
     * Opens HeaderLiftActivity with adType set to interstitial. AdStart is sent before the launch.
     * If the interstitial was never built, nothing is launched and nothing is reported.
     */
    public void showHeaderLiftInterstitial(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.showHeaderLiftInterstitial(final Context context)");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
            LoggingUtil.e("Failed to show AdMob Interstitial. Context doesn't belong to an activity.");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (interstitialAd != null) {
                        if (!interstitialAd.isLoaded()) {
                            requestHeaderLiftInterstitial(context);
                        }
                        LoggingUtil.d("Show HeaderLift Interstitial");
                        Intent intent = new Intent(context, HeaderLiftActivity.class);
                        intent.putExtra("adType", INTERSTITIAL);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpilSdk.getInstance(context).getAdCallbacks().AdStart();
                        context.startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Checks the load before launching: an unloaded video clears isVideoEnabled and reports not
     * available instead of opening HeaderLiftActivity. A NullPointerException during the launch is
     * reported both as the rewardVideoDidNotDisplay event and as not available.
     */
    public void showHeaderLiftRewardVideo(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.showHeaderLiftRewardVideo(final Context context)");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to show AdMob Reward Video. Context doesn't belong to an activity.");
            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (rewardedVideoAd != null) {
                        if (!rewardedVideoAd.isLoaded()) {
                            LoggingUtil.d("No ad loaded. Stopping request.");
                            isVideoEnabled = false;
                            SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                            return;
                        }
                        LoggingUtil.d("Show HeaderLift Reward Video");
                        Intent intent = new Intent(context, HeaderLiftActivity.class);
                        intent.putExtra("adType", REWARD_VIDEO);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SpilSdk.getInstance(context).getAdCallbacks().AdStart();
                        context.startActivity(intent);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    AdEvents.rewardVideoDidNotDisplay(context);
                    SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                }
            }
        });
    }

    /**
     * Builds a new banner view on each call and stores it in the field. The view gets a
     * smart-banner size, the unit id from the config and the listener, and is then added, hidden,
     * at the bottom of the activity's layout root. It loads nothing; requestHeaderLiftBanner
     * starts the load.
     */
    public void startHeaderLiftBanner(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.startHeaderLiftBanner(final Context context");
        LoggingUtil.d("Start HeaderLift Banner");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to start HeaderLift Banner. Context doesn't belong to an activity.");
            return;
        }
        try {
            bannerAd = new PublisherAdView(context);
            // generateViewId returns an id that does not clash with resource ids, so the
            // findViewById calls in the show and hide methods find this banner.
            bannerAdViewId = View.generateViewId();
            bannerAd.setId(bannerAdViewId);
            final FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            bannerAd.setLayoutParams(bannerParams);
            // Setup up our default banner ad
            bannerAd.setAdSizes(AdSize.SMART_BANNER);
            // For example, networkCode 1234 and a banner adUnitId "main_banner" give
            // "/1234/main_banner".
            bannerAdUnitId = "/" + tunnlConfig.networkCode + "/" + tunnlConfig.getBanner().adUnitId;
            bannerAd.setAdUnitId(bannerAdUnitId);

            bannerAdListener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    LoggingUtil.d("Banner Ad Loaded");
                    // This is the only line in this class that sets isBannerEnabled to true, and
                    // that flag gates showHeaderLiftBanner.
                    isBannerEnabled = true;
                    SpilSdk.getInstance(context).getAdCallbacks().AdAvailable(BANNER);
                }

                @Override
                public void onAdFailedToLoad(int errors) {
                    LoggingUtil.v("Called HeaderLiftManager.onAdFailedToLoad(int errors)");
                    isBannerEnabled = false;
                    SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(BANNER);
                    if (bannerAd != null) {
                        // INVISIBLE keeps the layout space rather than removing the view.
                        bannerAd.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the app after a banner tap is what counts as a banner click here.
                    AdEvents.bannerDidClick(context);
                }
            };
            bannerAd.setAdListener(bannerAdListener);

            activity.runOnUiThread(new Runnable() {
                public void run() {
                    final ViewGroup vg = activity.findViewById(android.R.id.content);
                    final ViewGroup viewGroup = (ViewGroup) vg.getChildAt(0);
                    if (bannerAd != null) {
                        // Attached with GONE visibility, so the layout reserves no space until
                        // showHeaderLiftBanner makes it visible.
                        viewGroup.addView(bannerAd, bannerParams);
                    }
                    if (bannerAd != null) {
                        bannerAd.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the interstitial and its listener only when the field is null; later calls reuse them
     * and just ask for a load when none is cached. After a close, the listener reports the finish
     * and then requests the next ad.
     */
    public void startHeaderLiftInterstitial(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.startHeaderLiftInterstitial(final Context context)");
        LoggingUtil.d("Start HeaderLift Interstitial");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to start AdMob Interstitial. Context doesn't belong to an activity.");
            return;
        }
        try {
            if (interstitialAd == null) {
                // Same scheme as the banner: networkCode 1234 and adUnitId "inter" give
                // "/1234/inter".
                String unitId = "/" + tunnlConfig.networkCode + "/" + tunnlConfig.getInterstitial().adUnitId;
                interstitialAd = new PublisherInterstitialAd(context);
                interstitialAd.setAdUnitId(unitId);
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // Clicks are tagged with the condition id current at the time of the
                        // click.
                        AdEvents.interstitialDidClick(context, conditionId);
                    }

                    @Override
                    public void onAdClosed() {
                        LoggingUtil.v("Called HeaderLiftManager.onAdClosed()");
                        // The events read conditionId before it is reset to 0, so the close is
                        // attributed to the condition the ad was shown under.
                        AdEvents.interstitialDidClose(context, conditionId);
                        SpilSdk.getInstance(context).getAdCallbacks().AdFinished("HeaderLift", "interstitial", "close");
                        conditionId = 0;
                        // Preloads the next interstitial right after a close.
                        requestHeaderLiftInterstitial(context);
                    }

                    @Override
                    public void onAdFailedToLoad(int loadAdError) {
                        SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(INTERSTITIAL);
                        // A failed load also ends the current condition, so a later ad does not
                        // carry the old id.
                        conditionId = 0;
                    }

                    @Override
                    public void onAdLeftApplication() {
                        AdEvents.interstitialWillLeaveApplication(context);
                    }

                    @Override
                    public void onAdLoaded() {
                        // Both the tracking event and the SpilSdk callback fire on each successful
                        // load.
                        AdEvents.interstitialAvailable(context);
                        SpilSdk.getInstance(context).getAdCallbacks().AdAvailable(INTERSTITIAL);
                    }

                    @Override
                    public void onAdOpened() {
                        // HeaderLiftActivity tracks interstitialDidDisplay when it shows the ad.
                    }

                });
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // A load is triggered only when nothing is cached.
                        if (!interstitialAd.isLoaded()) {
                            requestHeaderLiftInterstitial(context);
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first call it sets up the rewarded video object, its listener and its unit id; on
     * every call it then requests a load unless a video is already loaded. The listener turns
     * reward and close callbacks into SpilSdk results: onRewarded stores the reward, and the close
     * handler reports close or dismiss depending on whether a reward was stored.
     */
    public void startHeaderLiftRewardVideo(final Context context) {
        LoggingUtil.v("Called HeaderLiftManager.startHeaderLiftRewardVideo(final Context context, String adUnitId, Map<String, String> customTargeting)");
        LoggingUtil.d("Start HeaderLift Reward Video");
        final Activity activity;
        try {
            activity = (Activity) context;
        } catch (NullPointerException | ClassCastException e) {
            LoggingUtil.e("Failed to start AdMob Reward Video. Context doesn't belong to an activity.");
            return;
        }
        try {
            if (rewardedVideoAd == null) {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        LoggingUtil.v("Called HeaderLiftManager.onRewarded(RewardItem rewardItem)");
                        // For example, a reward of type "coins" with amount 10 gives
                        // {"currencyName":"coins","currencyId":"coins","reward":"10"}. The type is
                        // used for both name and id, and the amount is stored as a String.
                        videoReward = new JSONObject();
                        try {
                            videoReward.put("currencyName", rewardItem.getType());
                            videoReward.put("currencyId", rewardItem.getType());
                            videoReward.put("reward", String.valueOf(rewardItem.getAmount()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Waits 5 seconds before sending the AdFinished event when the ad was served
                        // through `com.google.ads.mediation.facebook.FacebookAdapter`.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // track the video completion if admob is using Facebook
                                if (rewardedVideoAd != null && rewardedVideoAd.getMediationAdapterClassName() != null && rewardedVideoAd.getMediationAdapterClassName().equals("com.google.ads.mediation.facebook.FacebookAdapter")) {
                                    SpilSdk.getInstance(context).getAdCallbacks().AdFinished("HeaderLift", REWARD_VIDEO, "close");
                                }
                            }
                        }, 5000);
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // Call our reward event if the videoReward isn't null which occur in onRewarded
                        if (videoReward == null) {
                            // Reward wasn't collected
                            AdEvents.rewardVideoDidDismiss(context);
                            SpilSdk.getInstance(context).getAdCallbacks().AdFinished("HeaderLift", REWARD_VIDEO, "dismiss");
                        } else {
                            // Reward was collected
                            AdEvents.rewardVideoDidClose(context);
                            SpilSdk.getInstance(context).getAdCallbacks().AdFinished("HeaderLift", REWARD_VIDEO, "close");
                        }
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int i) {
                        LoggingUtil.v("Called HeaderLiftManager.onRewardedVideoAdFailedToLoad(int i)");
                        LoggingUtil.d("No ad available: reward video. Error: " + i);
                        // A failed load clears isVideoEnabled and reports not available. No retry
                        // is started here.
                        isVideoEnabled = false;

                        SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable(REWARD_VIDEO);
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LoggingUtil.v("Called HeaderLiftManager.onRewardedVideoAdLoaded()");
                        LoggingUtil.d("Ad is available");
                        // Marks the video as ready; showHeaderLiftRewardVideo still checks
                        // isLoaded itself before launching.
                        isVideoEnabled = true;
                        SpilSdk.getInstance(context).getAdCallbacks().AdAvailable(REWARD_VIDEO);
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoCompleted() {

                        LoggingUtil.v("Called HeaderLiftManager.onRewardedVideoCompleted()");

                    }
                });
                // Built only when the ad object is first created. requestHeaderLiftRewardVideo
                // passes it to loadAd, and this line runs before the request posted below. For
                // example, networkCode 1234 and adUnitId "rewarded" give "/1234/rewarded".
                rewardVideoUnitId = "/" + tunnlConfig.networkCode + "/" + tunnlConfig.getRewarded().adUnitId;
            }
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {

                        // A request is made only when nothing is loaded, so a cached video is
                        // kept.
                        if (!rewardedVideoAd.isLoaded()) {
                            // No ad was available so request a new one
                            requestHeaderLiftRewardVideo(context);

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
