package com.ixdanix.spilsdk.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;

/**
 * Listener attached to each banner rebuilt by AdMobManager$4; it reaches the manager and context
 * through the enclosing runnable.
 */
class AdMobManager$4$1 extends AdListener {
   final AdMobManager$4 this$1;


   AdMobManager$4$1(AdMobManager$4 outer) {
      this.this$1 = outer;
   }

   // Forwards the call only while SafeDK keeps the Google Ads SDK enabled, and times it.
   public static void safedk_AdView_setVisibility_364d17c0e6069c642c77e71223b812a2(AdView p0, int p1) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setVisibility(I)V");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setVisibility(I)V");
      p0.setVisibility(p1);
      instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setVisibility(I)V");
   }

   @Override
   public void onAdFailedToLoad(int errorCode) {
      // Set before notifying so callbacks observe the disabled state.
      this.this$1.this$0.isBannerEnabled = false;
      SpilSdk.getInstance(this.this$1.val$context).getAdCallbacks().AdNotAvailable("banner");
      // Skipped when the manager has no banner view.
      if(this.this$1.this$0.bannerAd != null) {
         // 4 is View.INVISIBLE: the slot keeps its size but is blank.
         safedk_AdView_setVisibility_364d17c0e6069c642c77e71223b812a2(this.this$1.this$0.bannerAd, 4);
      }

   }

   @Override
   public void onAdLeftApplication() {
      AdEvents.bannerDidClick(this.this$1.val$context);
   }

   @Override
   public void onAdLoaded() {
      // Enabled first, then AdAvailable is sent, so callers querying the flag inside the callback
      // get true.
      this.this$1.this$0.isBannerEnabled = true;
      SpilSdk.getInstance(this.this$1.val$context).getAdCallbacks().AdAvailable("banner");
   }
}
