package com.ixdanix.spilsdk.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;

/**
 * Interstitial listener that reports clicks and closes, and requests the next ad after each close.
 */
class AdMobInterstitialListener extends AdListener {
   final AdMobManager this$0;

   final Context val$context;


   AdMobInterstitialListener(AdMobManager manager, Context context) {
      this.this$0 = manager;
      this.val$context = context;
   }

   @Override
   public void onAdClicked() {
      AdEvents.interstitialDidClick(this.val$context);
   }

   @Override
   public void onAdClosed() {
      AdEvents.interstitialDidClose(this.val$context);
      // AdFinished is sent with reason "close" before the next request starts.
      SpilSdk.getInstance(this.val$context).getAdCallbacks().AdFinished("AdMob", "interstitial", "close");
      // Reloading on close keeps one interstitial queued for the next show.
      this.this$0.requestAdMobInterstitial(this.val$context);
   }

   @Override
   public void onAdFailedToLoad(int errorCode) {
      // No retry here; a new request only follows a close.
      SpilSdk.getInstance(this.val$context).getAdCallbacks().AdNotAvailable("interstitial");
   }

   @Override
   public void onAdOpened() {}
}
