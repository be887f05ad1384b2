package com.ixdanix.spilsdk.ads.dfp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ixdanix.spilsdk.ads.AdEvents;
import com.ixdanix.spilsdk.ads.UnityAdCallbacks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Overlay that plays a DFP ad over the game with the spinner behind it: the interstitial or reward
 * video that DFPManager names in the "adType" extra, or DFPUtil's interstitial when there is no
 * extra. UnityAdCallbacks.AdFinished finishes it when the ad ends, so activity stays set.
 */
public class DFPAdActivity extends Activity {

    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggingUtil.v("Called DFPAdActivity.onCreate(Bundle savedInstanceState)");
        // Set before show() and not cleared in this class, because there is no onDestroy.
        activity = this;
        RelativeLayout adLayout = new RelativeLayout(this);
        adLayout.addView(UnityAdCallbacks.showSpinner(this));
        setContentView(adLayout);

        String adType = getIntent().getStringExtra("adType");
        // The source depends on the extra. With no extra, the interstitial comes from DFPUtil.
        // With "interstitial" or any other value, it comes from DFPManager.
        PublisherInterstitialAd interstitialAd = adType == null ? DFPUtil.getPublisherInterstitialAd() : DFPManager.getInstance().getInterstitialAd();
        RewardedVideoAd rewardedVideoAd = DFPManager.getInstance().getRewardedVideoAd();
        // Null-safe comparison because adType is null when there is no extra. With "rewardVideo"
        // an unloaded video never falls back to the interstitial.
        if ("rewardVideo".equals(adType) && rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            AdEvents.rewardVideoDidDisplay(this);
            rewardedVideoAd.show();
        } else if (!"rewardVideo".equals(adType) && interstitialAd != null && interstitialAd.isLoaded()) {
            AdEvents.interstitialDidDisplay(this);
            interstitialAd.show();
        } else {
            // AdStart was sent before this overlay opened, so Unity is told that there is no ad
            LoggingUtil.d("Could not play DFP ad, none was loaded");
            // A missing extra is reported as "interstitial", since that is what was tried.
            UnityAdCallbacks.AdNotAvailable(adType == null ? "interstitial" : adType);
            finish();
        }
    }
}
