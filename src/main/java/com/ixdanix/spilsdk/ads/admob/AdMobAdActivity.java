package com.ixdanix.spilsdk.ads.admob;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

// Overlay Activity that plays ads from AdMob, as HeaderLiftActivity does for HeaderLift
public class AdMobAdActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy; the ad callbacks finish it when the ad closes.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggingUtil.v("Called AdMobAdActivity.onCreate(Bundle savedInstanceState)");
        // The "adType" extra must be set. A missing extra gives null, and the equals calls below
        // then throw NullPointerException before any ad is shown.
        String adType = getIntent().getStringExtra("adType");
        // Set before any show() so the ad callbacks can finish this overlay. onDestroy clears it
        // again.
        activity = this;

        // Semi-transparent layer behind the ad with the loading spinner
        RelativeLayout adLayout = new RelativeLayout(this);
        // ARGB colour: alpha 0xB3 is 179 of 255, so the layer is black at about 70% opacity.
        adLayout.setBackgroundColor(0xB3000000);
        adLayout.addView(SpilSdk.getInstance(this).getAdCallbacks().showAdvanceSpinner(this));
        setContentView(adLayout);

        InterstitialAd interstitialAd = AdMobManager.getInstance().getInterstitialAd();
        RewardedVideoAd rewardedVideoAd = AdMobManager.getInstance().getRewardedVideoAd();
        if (adType.equals("interstitial") && interstitialAd != null && interstitialAd.isLoaded()) {
            // The display event is sent before show(), so it is counted even if showing then
            // fails.
            AdEvents.interstitialDidDisplay(this);
            interstitialAd.show();
        } else if (adType.equals("rewardVideo") && rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
            AdEvents.rewardVideoDidDisplay(this);
            rewardedVideoAd.show();
        } else {
            // AdStart was sent before this overlay opened, so Unity is told that there is no ad
            LoggingUtil.d("Could not play AdMob " + adType + ", none was loaded");
            SpilSdk.getInstance(this).getAdCallbacks().AdNotAvailable(adType);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field holds no destroyed Activity and callbacks see that no
        // overlay is open.
        activity = null;
    }
}
