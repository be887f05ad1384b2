/*
 * Turns AdMob interstitial events into SpilSdk reports. Clicks and closes go to AdEvents. A close
 * also reports the ad finished and asks the manager for the next interstitial. A load failure
 * reports the interstitial unavailable.
 */
package com.ixdanix.spilsdk.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;

class AdMobInterstitialListener extends AdListener {
   final AdMobManager manager;

   final Context context;


   AdMobInterstitialListener(AdMobManager manager, Context context) {
      this.manager = manager;
      this.context = context;
   }

   @Override
   public void onAdClicked() {
      AdEvents.interstitialDidClick(this.context);
   }

   @Override
   public void onAdClosed() {
      AdEvents.interstitialDidClose(this.context);
      SpilSdk.getInstance(this.context).getAdCallbacks().AdFinished("AdMob", "interstitial", "close");
      // A new request is made only after a close, so each shown interstitial is followed by
      // another load.
      this.manager.requestAdMobInterstitial(this.context);
   }

   @Override
   public void onAdFailedToLoad(int errorCode) {
      SpilSdk.getInstance(this.context).getAdCallbacks().AdNotAvailable("interstitial");
   }

   @Override
   public void onAdOpened() {}
}
