/*
 * Receives AdMob banner events for the view built by AdMobAdRequestBannerRunnable and mirrors them
 * into the manager's isBannerEnabled flag and the SpilSdk ad callbacks. A load sets the flag and
 * reports the banner available. A failure clears the flag, reports the banner unavailable and
 * hides the manager's current view. Leaving the app is logged as a banner click.
 */
package com.ixdanix.spilsdk.ads.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;

class AdMobBannerListener extends AdListener {
   final AdMobManager manager;

   final Context context;


   AdMobBannerListener(AdMobManager manager, Context context) {
      this.manager = manager;
      this.context = context;
   }

   // Forwards the call only while SafeDK keeps the Google Ads SDK enabled, and times it.
   public static void safedk_AdView_setVisibility_364d17c0e6069c642c77e71223b812a2(AdView adView, int visibility) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setVisibility(I)V");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setVisibility(I)V");
      adView.setVisibility(visibility);
      instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setVisibility(I)V");
   }

   @Override
   public void onAdFailedToLoad(int errorCode) {
      // The flag is cleared before the callback runs, so code reacting to AdNotAvailable already
      // sees the banner disabled.
      this.manager.isBannerEnabled = false;
      SpilSdk.getInstance(this.context).getAdCallbacks().AdNotAvailable("banner");
      // bannerAd is read when the event fires, so whichever view the manager holds at that moment
      // is the one hidden.
      if(this.manager.bannerAd != null) {
         // The failed banner keeps its layout space but shows nothing.
         safedk_AdView_setVisibility_364d17c0e6069c642c77e71223b812a2(this.manager.bannerAd, View.INVISIBLE);
      }

   }

   @Override
   public void onAdLeftApplication() {
      AdEvents.bannerDidClick(this.context);
   }

   @Override
   public void onAdLoaded() {
      this.manager.isBannerEnabled = true;
      SpilSdk.getInstance(this.context).getAdCallbacks().AdAvailable("banner");
   }
}
