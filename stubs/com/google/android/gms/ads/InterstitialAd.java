/*
 * Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads): a load answers
 * through the listener as MobileAds.answerLoad says; show() plays a loaded ad at once: opened,
 * then closed, on the main looper (with a click between them when a test called clickNextShow).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private static boolean clickNextShow;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Makes the next shown ad report a click (tests). */
    public static void clickNextShow() {
        clickNextShow = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        load(request);
    }

    /**
     * A listener must be set here, unlike the SDK; the unit ID goes unchecked, which the SDK
     * requires.
     */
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
        final boolean clicked = clickNextShow;
        clickNextShow = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            adListener.onAdOpened();
            if (clicked) {
                adListener.onAdClicked();
            }
            adListener.onAdClosed();
        });
    }
}
