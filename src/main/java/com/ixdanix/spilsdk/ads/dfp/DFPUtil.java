/*
 * Wraps one shared DFP publisher interstitial. startDFP creates it once, with a listener that
 * reports load failures and closes to Unity, and then loads it; showDFP opens DFPAdActivity to
 * display it. Requests carry optional custom targeting as AdMob network extras, and ad calls are
 * posted to the main looper.
 */
package com.ixdanix.spilsdk.ads.dfp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.UnityAdCallbacks;
import com.ixdanix.spilsdk.events.Event;

import java.util.Map;

public class DFPUtil {

    private static PublisherInterstitialAd mPublisherInterstitialAd;
    /**
     * Stored only when the interstitial is first created, so later startDFP calls cannot change
     * it.
     */
    private static Map<String, String> dfpCustomTargeting;
    /**
     * Reset to false by UnityAdCallbacks after any finish or unavailable report.
     */
    public static boolean isEnabled;

    public static Map<String, String> getDfpCustomTargeting() {
        return dfpCustomTargeting;
    }

    public static PublisherInterstitialAd getPublisherInterstitialAd(){
        return mPublisherInterstitialAd;
    }

    public static void startDFP(final Context context, final String adId, Map<String, String> map){
        Log.d("SpilSDK", "Start DFP");
        try {
        // Only the first call builds the ad; later calls reuse it and ignore their adId and map.
        if (mPublisherInterstitialAd == null) {
            mPublisherInterstitialAd = new PublisherInterstitialAd(context);
            mPublisherInterstitialAd.setAdUnitId(adId);
            mPublisherInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    UnityAdCallbacks.AdNotAvailable("interstitial");
                }
                @Override
                public void onAdClosed() {
                    // AdFinished for "DFP" hides the spinner and finishes DFPAdActivity.
                    UnityAdCallbacks.AdFinished("DFP", "interstitial", "close");
                }
                @Override
                public void onAdOpened(){
                }
            });
            dfpCustomTargeting = map;
        }

        // Checked on the main thread, where the Mobile Ads SDK expects these calls; an ad that is
        // already loaded is not requested again.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!mPublisherInterstitialAd.isLoaded()) {
                    requestDFPAd();
                }
            }
        });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requires startDFP to have created the interstitial. Each targeting entry becomes a string
     * extra, so {"level":"3"} gives a bundle with level set to "3".
     */
    public static void requestDFPAd() {
        final PublisherAdRequest adRequest;
        if (getDfpCustomTargeting() != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : getDfpCustomTargeting().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            adRequest = new PublisherAdRequest.Builder().addNetworkExtras(new AdMobExtras(bundle)).build();
        } else {
            adRequest = new PublisherAdRequest.Builder().build();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Only the load is posted; the request is built on the calling thread.
                mPublisherInterstitialAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Swaps the shared static ad; the replacement keeps its own listener, not the one set in
     * startDFP.
     */
    public void setPublisherInterstitialAd(PublisherInterstitialAd interstitialAd){
        mPublisherInterstitialAd = interstitialAd;
    }

    /**
     * With no interstitial yet, nothing happens and Unity gets no callback. An unloaded ad
     * triggers a new load, but the activity is still launched.
     */
    public static void showDFP(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mPublisherInterstitialAd != null) {
                    if (!mPublisherInterstitialAd.isLoaded()) {
                        requestDFPAd();
                    }
                    Log.d("SpilSDK", "Show DFP");
                    Intent intent = new Intent(context, DFPAdActivity.class);
                    // Required because context need not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UnityAdCallbacks.AdStart();
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Tags a tracked event with provider "DFP".
     */
    private void sendEvent(Context context, String eventName) {
        Event event = new Event();
        event.setName(eventName);
        event.addCustomData("provider", "DFP");
        SpilSdk.getInstance(context).trackEvent(event, null);
    }
}
