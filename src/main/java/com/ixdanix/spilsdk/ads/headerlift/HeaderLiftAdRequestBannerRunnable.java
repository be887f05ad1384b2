/*
 * Rebuilds the HeaderLift manager's banner view on demand. run() destroys the current
 * PublisherAdView, then creates a new one with a fresh view id, the manager's ad unit id and
 * banner listener, and sets its single ad size from a size name. Each call to the Google ads view,
 * and each read of an AdSize constant, goes through a static wrapper. The wrapper logs the call
 * and performs it, timed by StartTimeStats, only when DexBridge reports "com.google.ads" as
 * enabled. The runnable reads and writes the manager's bannerAd, bannerAdViewId, bannerAdUnitId
 * and bannerAdListener fields directly, so it shares that state with the manager.
 */
package com.ixdanix.spilsdk.ads.headerlift;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;

/**
 * Recreates the banner view with the requested ad size, since a PublisherAdView takes a new size
 * only before it has loaded. The new view gets the manager's banner listener.
 */
class HeaderLiftAdRequestBannerRunnable implements Runnable {
    /**
     * Size name from the caller, such as "LEADERBOARD"; it is matched case-sensitively, so
     * "leaderboard" counts as unknown and ends up as SMART_BANNER.
     */
    final String adSize;
    /**
     * Context the new PublisherAdView is built with, and the one passed to SpilSdk when a failure
     * is reported.
     */
    final Context context;
    /**
     * Manager whose banner fields this runnable replaces; run() reads it on every step.
     */
    final HeaderLiftManager manager;

    /**
     * Destroys the given view only when "com.google.ads" is enabled; otherwise the call is only
     * logged and the old view is left as it is.
     */
    public static void safedk_PublisherAdView_destroy_c7fceb538f6cde980c62ba002f535b4c(PublisherAdView publisherAdView) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->destroy()V");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->destroy()V");
            publisherAdView.destroy();
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->destroy()V");
            return;
        }
    }

    /**
     * Sets the listener only while "com.google.ads" is enabled; otherwise this call gives the new
     * view no listener.
     */
    public static void safedk_PublisherAdView_setAdListener_f8e58c81d4a96bc0769ba9dfcd32b1f0(PublisherAdView publisherAdView, AdListener adListener) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
            publisherAdView.setAdListener(adListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
            return;
        }
    }

    /**
     * When "com.google.ads" is enabled, passes the sizes array through unchanged, between the
     * start and stop of a StartTimeStats measure keyed by the call's signature; otherwise it only
     * logs.
     */
    public static void safedk_PublisherAdView_setAdSizes_bb96f6e644a572a1802dd439367dc660(PublisherAdView publisherAdView, AdSize[] adSizeArr) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdSizes([Lcom/google/android/gms/ads/AdSize;)V");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdSizes([Lcom/google/android/gms/ads/AdSize;)V");
            publisherAdView.setAdSizes(adSizeArr);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdSizes([Lcom/google/android/gms/ads/AdSize;)V");
            return;
        }
    }

    /**
     * Gives the view its ad unit id under the same enabled check; with the check off, no unit id
     * is set here.
     */
    public static void safedk_PublisherAdView_setAdUnitId_79ebdd08a1288d3563bfe7ebbdc5e247(PublisherAdView publisherAdView, String adUnitId) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdUnitId(Ljava/lang/String;)V");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdUnitId(Ljava/lang/String;)V");
            publisherAdView.setAdUnitId(adUnitId);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setAdUnitId(Ljava/lang/String;)V");
            return;
        }
    }

    /**
     * Sets the Android view id under the enabled check, so a view built while "com.google.ads" is
     * off does not carry the id stored on the manager.
     */
    public static void safedk_PublisherAdView_setId_14a759e97769226f639f070d5bca0794(PublisherAdView publisherAdView, int id) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setId(I)V");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setId(I)V");
            publisherAdView.setId(id);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setId(I)V");
            return;
        }
    }

    /**
     * Returns AdSize.BANNER when "com.google.ads" is enabled, and null otherwise. The five size
     * getters below follow the same pattern, so with the check off run() builds a one-element
     * array holding null, and the setAdSizes wrapper then skips the call as well.
     */
    public static AdSize safedk_getSField_AdSize_BANNER_fe70baacd7a9866a3214e552896b407e() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
            AdSize adSize = AdSize.BANNER;
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
            return adSize;
        }
        return null;
    }

    /**
     * Same pattern for FULL_BANNER, reached from size index 2.
     */
    public static AdSize safedk_getSField_AdSize_FULL_BANNER_8f71b64560b9b5816c01dcbb3a3f51f8() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
            AdSize adSize = AdSize.FULL_BANNER;
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
            return adSize;
        }
        return null;
    }

    /**
     * Same pattern for LARGE_BANNER, reached from size index 3.
     */
    public static AdSize safedk_getSField_AdSize_LARGE_BANNER_ef4578ffeda4fe698f46da05a70a66a3() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->LARGE_BANNER:Lcom/google/android/gms/ads/AdSize;");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->LARGE_BANNER:Lcom/google/android/gms/ads/AdSize;");
            AdSize adSize = AdSize.LARGE_BANNER;
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->LARGE_BANNER:Lcom/google/android/gms/ads/AdSize;");
            return adSize;
        }
        return null;
    }

    /**
     * Same pattern for LEADERBOARD, reached from size index 1.
     */
    public static AdSize safedk_getSField_AdSize_LEADERBOARD_d26fc9e8d4220c60131a27e4795779b0() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
            AdSize adSize = AdSize.LEADERBOARD;
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
            return adSize;
        }
        return null;
    }

    /**
     * Same pattern for MEDIUM_RECTANGLE, reached from size index 5.
     */
    public static AdSize safedk_getSField_AdSize_MEDIUM_RECTANGLE_0eb1d1f22b0ab2e7085eefa97ee186ff() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
            AdSize adSize = AdSize.MEDIUM_RECTANGLE;
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
            return adSize;
        }
        return null;
    }

    /**
     * SMART_BANNER serves both index 4 and the default branch, so any unmatched name gets this
     * size.
     */
    public static AdSize safedk_getSField_AdSize_SMART_BANNER_92376c5557f83abfd3492c5978557a82() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
            AdSize adSize = AdSize.SMART_BANNER;
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
            return adSize;
        }
        return null;
    }

    /**
     * Only stores its arguments; all work on the view happens in run().
     */
    HeaderLiftAdRequestBannerRunnable(HeaderLiftManager headerLiftManager, Context context, String adSize) {
        this.manager = headerLiftManager;
        this.context = context;
        this.adSize = adSize;
    }

    /**
     * The old view is destroyed before its field is overwritten, because after the assignment the
     * manager no longer refers to it. Id, unit id and listener are set before the size, and each
     * size branch returns right after setAdSizes.
     */
    public void run() {
        try {
            safedk_PublisherAdView_destroy_c7fceb538f6cde980c62ba002f535b4c(this.manager.bannerAd);
            this.manager.bannerAd = new PublisherAdView(this.context);
            // View.generateViewId gives an id not handed out by earlier calls. It is stored on the
            // manager before it is set on the view, so the field holds the id of the newest view.
            this.manager.bannerAdViewId = View.generateViewId();
            safedk_PublisherAdView_setId_14a759e97769226f639f070d5bca0794(this.manager.bannerAd, this.manager.bannerAdViewId);
            safedk_PublisherAdView_setAdUnitId_79ebdd08a1288d3563bfe7ebbdc5e247(this.manager.bannerAd, this.manager.bannerAdUnitId);
            // The listener comes from the manager's bannerAdListener field through the wrapper
            // below, so every rebuilt view gets that same listener object.
            safedk_PublisherAdView_setAdListener_f8e58c81d4a96bc0769ba9dfcd32b1f0(this.manager.bannerAd, safedk_HeaderLiftManager_bannerAdListener_55f58fe8a69ce35263b1d742b1629fc7(this));
            // The name is mapped in two steps, first to an index and then to an AdSize constant;
            // for example, "FULL_BANNER" gives 2, and 2 gives AdSize.FULL_BANNER.
            String sizeName = this.adSize;
            // Unknown size names fall through to SMART_BANNER
            int sizeIndex;
            // A String switch compares with equals. A null adSize makes this switch throw a
            // NullPointerException, which the catch below reports as no banner available.
            switch (sizeName) {
                case "LARGE_BANNER":
                    sizeIndex = 3;
                    break;
                case "FULL_BANNER":
                    sizeIndex = 2;
                    break;
                case "SMART_BANNER":
                    sizeIndex = 4;
                    break;
                case "MEDIUM_RECTANGLE":
                    sizeIndex = 5;
                    break;
                case "LEADERBOARD":
                    sizeIndex = 1;
                    break;
                case "BANNER":
                    sizeIndex = 0;
                    break;
                default:
                    // -1 marks an unknown name; it matches no case below, so it takes the default
                    // branch.
                    sizeIndex = -1;
                    break;
            }
            switch (sizeIndex) {
                case 0:
                    safedk_PublisherAdView_setAdSizes_bb96f6e644a572a1802dd439367dc660(this.manager.bannerAd, new AdSize[]{safedk_getSField_AdSize_BANNER_fe70baacd7a9866a3214e552896b407e()});
                    return;
                case 1:
                    safedk_PublisherAdView_setAdSizes_bb96f6e644a572a1802dd439367dc660(this.manager.bannerAd, new AdSize[]{safedk_getSField_AdSize_LEADERBOARD_d26fc9e8d4220c60131a27e4795779b0()});
                    return;
                case 2:
                    safedk_PublisherAdView_setAdSizes_bb96f6e644a572a1802dd439367dc660(this.manager.bannerAd, new AdSize[]{safedk_getSField_AdSize_FULL_BANNER_8f71b64560b9b5816c01dcbb3a3f51f8()});
                    return;
                case 3:
                    safedk_PublisherAdView_setAdSizes_bb96f6e644a572a1802dd439367dc660(this.manager.bannerAd, new AdSize[]{safedk_getSField_AdSize_LARGE_BANNER_ef4578ffeda4fe698f46da05a70a66a3()});
                    return;
                case 4:
                    safedk_PublisherAdView_setAdSizes_bb96f6e644a572a1802dd439367dc660(this.manager.bannerAd, new AdSize[]{safedk_getSField_AdSize_SMART_BANNER_92376c5557f83abfd3492c5978557a82()});
                    return;
                case 5:
                    safedk_PublisherAdView_setAdSizes_bb96f6e644a572a1802dd439367dc660(this.manager.bannerAd, new AdSize[]{safedk_getSField_AdSize_MEDIUM_RECTANGLE_0eb1d1f22b0ab2e7085eefa97ee186ff()});
                    return;
                default:
                    // An unknown name, for example "SKYSCRAPER", arrives here with index -1 and
                    // gets SMART_BANNER.
                    safedk_PublisherAdView_setAdSizes_bb96f6e644a572a1802dd439367dc660(this.manager.bannerAd, new AdSize[]{safedk_getSField_AdSize_SMART_BANNER_92376c5557f83abfd3492c5978557a82()});
                    return;
            }
        } catch (Exception e) {
            // Any exception from the steps above, including one thrown inside a wrapper, is
            // printed and reported to the game as no banner available. The manager's fields keep
            // whatever the failed run had set by that point.
            e.printStackTrace();
            SpilSdk.getInstance(this.context).getAdCallbacks().AdNotAvailable("banner");
        }
    }

    /**
     * Gives the manager's banner listener only when "com.google.ads" is enabled, and returns null
     * otherwise.
     */
    public static AdListener safedk_HeaderLiftManager_bannerAdListener_55f58fe8a69ce35263b1d742b1629fc7(HeaderLiftAdRequestBannerRunnable runnable) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/ixdanix/spilsdk/ads/headerlift/HeaderLiftManager$5$1;-><init>(Lcom/ixdanix/spilsdk/ads/headerlift/HeaderLiftManager$5;)V");
        // With "com.google.ads" disabled, the manager's field is not read and the new view gets a
        // null listener.
        if(!DexBridge.isSDKEnabled("com.google.ads")){
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/ixdanix/spilsdk/ads/headerlift/HeaderLiftManager$5$1;-><init>(Lcom/ixdanix/spilsdk/ads/headerlift/HeaderLiftManager$5;)V");
        // The field is returned by reference, so the view's listener is the manager's own object.
        AdListener listener = runnable.manager.bannerAdListener;
        StartTimeStats.getInstance().stopMeasure("Lcom/ixdanix/spilsdk/ads/headerlift/HeaderLiftManager$5$1;-><init>(Lcom/ixdanix/spilsdk/ads/headerlift/HeaderLiftManager$5;)V");
        return listener;
    }
}
