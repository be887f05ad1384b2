/*
 * Rebuilds the manager's shared banner view each time run() is called. It destroys the AdView the
 * AdMobManager holds and creates a new one on the stored context. The new view gets a freshly
 * generated view id, the manager's banner ad unit id, a new AdMobBannerListener, and an AdSize
 * chosen from the size name given at construction. Every Google Ads call goes through a static
 * safedk_ helper rather than directly, so each call can be skipped while SafeDK reports the SDK
 * disabled. An exception anywhere in this setup is reported to the SDK's ad callbacks as the
 * banner being unavailable.
 */
package com.ixdanix.spilsdk.ads.admob;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;

/**
 * Holds the three inputs for one banner rebuild; nothing happens until run(), which writes its
 * results into fields of the shared manager instead of returning them.
 */
class AdMobAdRequestBannerRunnable implements Runnable {
   /**
    * Shared owner of the banner state: run() reads bannerAdUnitId, replaces bannerAd and
    * bannerAdViewId, and passes this same manager on to the new listener.
    */
   final AdMobManager manager;

   /**
    * Size name matched exactly in run(); any name other than the six handled there falls back to
    * SMART_BANNER.
    */
   final String adSize;

   /**
    * Used to build the new AdView and its listener, and to reach the SpilSdk instance when setup
    * fails.
    */
   final Context context;


   /**
    * Only stores references; nothing is checked or created until run() executes.
    */
   AdMobAdRequestBannerRunnable(AdMobManager manager, Context context, String adSize) {
      this.manager = manager;
      this.context = context;
      this.adSize = adSize;
   }

   // The safedk_ helpers forward only while SafeDK keeps the Google Ads SDK enabled, and time the call.
   public static AdMobBannerListener safedk_AdMobBannerListener_init_c0dffc00c48de654597b609c6ed60639(AdMobAdRequestBannerRunnable runnable) {
      // Builds the listener from this runnable's manager and context, so its load and failure
      // events update the same manager whose bannerAd this runnable just replaced.
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/ixdanix/spilsdk/ads/admob/AdMobManager$4$1;-><init>(Lcom/ixdanix/spilsdk/ads/admob/AdMobManager$4;)V");
      // With the SDK disabled this returns null, and the setAdListener helper then returns early
      // on the same check, so no listener is attached.
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return null;
      }
      // startMeasure and stopMeasure bracket only the wrapped step, so the timing covers the
      // constructor alone and not the logging or the enabled check.
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/ixdanix/spilsdk/ads/admob/AdMobManager$4$1;-><init>(Lcom/ixdanix/spilsdk/ads/admob/AdMobManager$4;)V");
      AdMobBannerListener listener = new AdMobBannerListener(runnable.manager, runnable.context);
      instance.stopMeasure("Lcom/ixdanix/spilsdk/ads/admob/AdMobManager$4$1;-><init>(Lcom/ixdanix/spilsdk/ads/admob/AdMobManager$4;)V");
      return listener;
   }

   /**
    * Releases the previous banner before run() overwrites the manager's reference to it; when the
    * SDK is disabled the old view is left undestroyed.
    */
   public static void safedk_AdView_destroy_65f9b60d0300d516a211b73f981ce123(AdView adView) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->destroy()V");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->destroy()V");
      adView.destroy();
      instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->destroy()V");
   }

   /**
    * Attaches the listener that receives this view's load, failure and leave-application events.
    */
   public static void safedk_AdView_setAdListener_a438c40ab60420c2b347b47adf8edb3c(AdView adView, AdListener adListener) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
      adView.setAdListener(adListener);
      instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
   }

   /**
    * Applies the size that run() picked from the adSize name.
    */
   public static void safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(AdView adView, AdSize adSize) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
      adView.setAdSize(adSize);
      instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
   }

   /**
    * Sets the ad unit the view will request ads for.
    */
   public static void safedk_AdView_setAdUnitId_2726da161410df04918f7897ba47dfb9(AdView adView, String adUnitId) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
      adView.setAdUnitId(adUnitId);
      instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
   }

   /**
    * Gives the view the id run() also stores on the manager.
    */
   public static void safedk_AdView_setId_63d6e343d7641d3ff5e55f214a458ddd(AdView adView, int id) {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setId(I)V");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setId(I)V");
      adView.setId(id);
      instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setId(I)V");
   }

   /**
    * Each of the six AdSize getters reads one AdSize constant and returns null while the SDK is
    * disabled; in that state the setAdSize helper also returns before using the value.
    */
   public static AdSize safedk_getSField_AdSize_BANNER_fe70baacd7a9866a3214e552896b407e() {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return null;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
      AdSize size = AdSize.BANNER;
      instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
      return size;
   }

   public static AdSize safedk_getSField_AdSize_FULL_BANNER_8f71b64560b9b5816c01dcbb3a3f51f8() {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return null;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
      AdSize size = AdSize.FULL_BANNER;
      instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->FULL_BANNER:Lcom/google/android/gms/ads/AdSize;");
      return size;
   }

   public static AdSize safedk_getSField_AdSize_LARGE_BANNER_ef4578ffeda4fe698f46da05a70a66a3() {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->LARGE_BANNER:Lcom/google/android/gms/ads/AdSize;");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return null;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/google/android/gms/ads/AdSize;->LARGE_BANNER:Lcom/google/android/gms/ads/AdSize;");
      AdSize size = AdSize.LARGE_BANNER;
      instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->LARGE_BANNER:Lcom/google/android/gms/ads/AdSize;");
      return size;
   }

   public static AdSize safedk_getSField_AdSize_LEADERBOARD_d26fc9e8d4220c60131a27e4795779b0() {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return null;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
      AdSize size = AdSize.LEADERBOARD;
      instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
      return size;
   }

   public static AdSize safedk_getSField_AdSize_MEDIUM_RECTANGLE_0eb1d1f22b0ab2e7085eefa97ee186ff() {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return null;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
      AdSize size = AdSize.MEDIUM_RECTANGLE;
      instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
      return size;
   }

   public static AdSize safedk_getSField_AdSize_SMART_BANNER_92376c5557f83abfd3492c5978557a82() {
      Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
      if(!DexBridge.isSDKEnabled("com.google.ads")) {
         return null;
      }
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.ads",
            "Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
      AdSize size = AdSize.SMART_BANNER;
      instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
      return size;
   }

   @Override
   public void run() {
      try {
         // The old view is destroyed before the manager's reference is reassigned, because after
         // the next assignment the old AdView can no longer be reached through the manager.
         safedk_AdView_destroy_65f9b60d0300d516a211b73f981ce123(this.manager.bannerAd);
         this.manager.bannerAd = new AdView(this.context);
         // View.generateViewId gives an id that will not clash with ids assigned to resources at
         // build time; the value is kept on the manager and set on the view, so both hold the same
         // number.
         this.manager.bannerAdViewId = View.generateViewId();
         safedk_AdView_setId_63d6e343d7641d3ff5e55f214a458ddd(this.manager.bannerAd, this.manager.bannerAdViewId);
         // The unit id is read from the manager, so the manager must have it set before this
         // runnable runs.
         safedk_AdView_setAdUnitId_2726da161410df04918f7897ba47dfb9(this.manager.bannerAd, this.manager.bannerAdUnitId);
         safedk_AdView_setAdListener_a438c40ab60420c2b347b47adf8edb3c(this.manager.bannerAd,
               safedk_AdMobBannerListener_init_c0dffc00c48de654597b609c6ed60639(this));
         // A string switch compares with equals, so matching is exact and case-sensitive: "banner"
         // or "Banner" reaches the default branch and gets SMART_BANNER, the same result as
         // passing "SMART_BANNER".
         switch(this.adSize) {
         case "BANNER":
            safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(this.manager.bannerAd,
                  safedk_getSField_AdSize_BANNER_fe70baacd7a9866a3214e552896b407e());
            break;
         case "LEADERBOARD":
            safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(this.manager.bannerAd,
                  safedk_getSField_AdSize_LEADERBOARD_d26fc9e8d4220c60131a27e4795779b0());
            break;
         case "FULL_BANNER":
            safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(this.manager.bannerAd,
                  safedk_getSField_AdSize_FULL_BANNER_8f71b64560b9b5816c01dcbb3a3f51f8());
            break;
         case "LARGE_BANNER":
            safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(this.manager.bannerAd,
                  safedk_getSField_AdSize_LARGE_BANNER_ef4578ffeda4fe698f46da05a70a66a3());
            break;
         case "SMART_BANNER":
            safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(this.manager.bannerAd,
                  safedk_getSField_AdSize_SMART_BANNER_92376c5557f83abfd3492c5978557a82());
            break;
         case "MEDIUM_RECTANGLE":
            safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(this.manager.bannerAd,
                  safedk_getSField_AdSize_MEDIUM_RECTANGLE_0eb1d1f22b0ab2e7085eefa97ee186ff());
            break;
         default:
            safedk_AdView_setAdSize_ac6b2c34801dc4f4b0a202ee50cdf98c(this.manager.bannerAd,
                  safedk_getSField_AdSize_SMART_BANNER_92376c5557f83abfd3492c5978557a82());
            break;
         }
      } catch (Exception e) {
         // Steps finished before the exception, such as the replaced bannerAd, are not undone; the
         // callback sends the same "banner" unavailability signal that AdMobBannerListener sends
         // when a load fails.
         e.printStackTrace();
         SpilSdk.getInstance(this.context).getAdCallbacks().AdNotAvailable("banner");
      }

   }
}
