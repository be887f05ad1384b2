/*
 * Passes interstitial ad callbacks from the Google ads SDK on to the app: closing records the
 * close event, reports AdFinished for "DFP", "interstitial", "close" and has the DFPManager load
 * the next interstitial; a failed load reports AdNotAvailable, a click is recorded, and opening
 * does nothing.
 */
package com.ixdanix.spilsdk.ads.dfp;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;

class DFPInterstitialListener extends AdListener {

    final DFPManager dfpManager;
    final Context context;

    DFPInterstitialListener(DFPManager dfpManager, Context context) {
        super();
        this.dfpManager = dfpManager;
        this.context = context;
    }

    @Override
    public void onAdClosed() {
            // Code to be executed when the interstitial ad is closed.
        AdEvents.interstitialDidClose(context);
        SpilSdk.getInstance(context).getAdCallbacks().AdFinished("DFP", "interstitial", "close");
        // Requesting straight after the close starts loading a fresh interstitial before the next
        // show call.
        dfpManager.requestDFPInterstitial(context);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        SpilSdk.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
        AdEvents.interstitialDidClick(context);
    }
}
