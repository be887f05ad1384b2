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
 * Listener for the banner view rebuilt in HeaderLiftManager$5. It reaches the manager and context
 * through the outer runnable.
 */
class HeaderLiftManager$5$1 extends AdListener {
    final /* synthetic */ HeaderLiftManager$5 this$1;

    HeaderLiftManager$5$1(HeaderLiftManager$5 headerLiftManager$5) {
        this.this$1 = headerLiftManager$5;
    }

    public void onAdFailedToLoad(int i) {
        // Banner flag goes false first, then the game is told no banner is available.
        this.this$1.this$0.isBannerEnabled = false;
        SpilSdk.getInstance(this.this$1.val$context).getAdCallbacks().AdNotAvailable("banner");
        if (this.this$1.this$0.bannerAd != null) {
            // 4 is View.INVISIBLE; the view keeps its place in the layout.
            safedk_PublisherAdView_setVisibility_ffcb1980bcd9e7a38fa8228c827b7757(this.this$1.this$0.bannerAd, 4);
        }
    }

    public void onAdLeftApplication() {
        // Leaving the app is reported as a banner click.
        AdEvents.bannerDidClick(this.this$1.val$context);
    }

    public void onAdLoaded() {
        this.this$1.this$0.isBannerEnabled = true;
        SpilSdk.getInstance(this.this$1.val$context).getAdCallbacks().AdAvailable("banner");
    }

    /**
     * Wrapper for setVisibility that is skipped while "com.google.ads" is disabled.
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
