/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads): a load answers
 * through the listener as MobileAds.answerLoad says; show() plays a loaded ad at once: opened,
 * then closed, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        load(request);
    }

    protected void load(Object request) {
        MobileAds.answerLoad(adUnitId, request, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, error -> {
            loaded = false;
            adListener.onAdFailedToLoad(error);
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            adListener.onAdOpened();
            adListener.onAdClosed();
        });
    }
}
