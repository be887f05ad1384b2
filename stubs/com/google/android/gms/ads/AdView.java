/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): a banner view. It draws
 * nothing; a load answers through its listener as MobileAds.answerLoad says.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        load(request);
    }

    /**
     * Size and unit ID go unchecked, while the SDK throws if either is unset.
     */
    protected void load(Object request) {
        MobileAds.answerLoad(adUnitId, request, () -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        adListener = null;
    }
}
