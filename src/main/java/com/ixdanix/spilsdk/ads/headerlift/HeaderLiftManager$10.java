package com.ixdanix.spilsdk.ads.headerlift;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;

/**
 * Interstitial listener that reports events and requests a new interstitial once one is closed.
 */
class HeaderLiftManager$10 extends AdListener {
    final /* synthetic */ Context val$context;
    final /* synthetic */ HeaderLiftManager this$0;

    HeaderLiftManager$10(HeaderLiftManager headerLiftManager, Context context) {
        this.this$0 = headerLiftManager;
        this.val$context = context;
    }

    public void onAdClicked() {
        AdEvents.interstitialDidClick(this.val$context, this.this$0.conditionId);
    }

    public void onAdClosed() {
        AdEvents.interstitialDidClose(this.val$context, this.this$0.conditionId);
        SpilSdk.getInstance(this.val$context).getAdCallbacks().AdFinished("HeaderLift", "interstitial", "close");
        // Clear the condition id after the close event so the next show starts from 0.
        this.this$0.conditionId = 0;
        // Reload straight away so an interstitial is ready for the next show.
        this.this$0.requestHeaderLiftInterstitial(this.val$context);
    }

    public void onAdFailedToLoad(int errorCode) {
        SpilSdk.getInstance(this.val$context).getAdCallbacks().AdNotAvailable("interstitial");
        // No reload here; another load waits for an outside call to request one.
        this.this$0.conditionId = 0;
    }

    public void onAdOpened() {
    }
}
