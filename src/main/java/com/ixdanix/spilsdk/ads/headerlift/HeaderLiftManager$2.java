package com.ixdanix.spilsdk.ads.headerlift;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;

/**
 * Banner listener that tracks availability and hides the banner when loading fails.
 */
class HeaderLiftManager$2 extends AdListener {
    final /* synthetic */ Context val$context;
    final /* synthetic */ HeaderLiftManager this$0;

    HeaderLiftManager$2(HeaderLiftManager headerLiftManager, Context context) {
        this.this$0 = headerLiftManager;
        this.val$context = context;
    }

    public void onAdFailedToLoad(int i) {
        // Mark banner unavailable before notifying, so callbacks that check the flag see false.
        this.this$0.isBannerEnabled = false;
        SpilSdk.getInstance(this.val$context).getAdCallbacks().AdNotAvailable("banner");
        // The view can be null if no banner was ever created.
        if (this.this$0.bannerAd != null) {
            // 4 is View.INVISIBLE, which keeps the layout space rather than removing the view.
            safedk_PublisherAdView_setVisibility_ffcb1980bcd9e7a38fa8228c827b7757(this.this$0.bannerAd, 4);
        }
    }

    public void onAdLeftApplication() {
        // Leaving the app is counted as the banner click; onAdClicked is not overridden.
        AdEvents.bannerDidClick(this.val$context);
    }

    public void onAdLoaded() {
        this.this$0.isBannerEnabled = true;
        SpilSdk.getInstance(this.val$context).getAdCallbacks().AdAvailable("banner");
    }

    /**
     * Wrapper for setVisibility. When the "com.google.ads" SDK is disabled it does nothing at all.
     */
    public static void safedk_PublisherAdView_setVisibility_ffcb1980bcd9e7a38fa8228c827b7757(PublisherAdView publisherAdView, int i) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setVisibility(I)V");
        if(DexBridge.isSDKEnabled("com.google.ads")){
            StartTimeStats.getInstance().startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setVisibility(I)V");
            publisherAdView.setVisibility(i);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdView;->setVisibility(I)V");
            return;
        }
    }
}
