package com.ixdanix.spilsdk.ads.fyber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.ads.UnityAdCallbacks;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Overlay that opens the ad FyberUtil's last request found, with the spinner behind it.
 * UnityAdCallbacks.AdFinished finishes it when the ad ends, so activity stays set.
 */
public class FyberActivity extends Activity {

    public static Activity activity;

    /**
     * onActivityResult compares neither requestCode nor resultCode, so any result from the started
     * screen is handled the same way.
     */
    private static final int FYBER_AD_REQUEST_CODE = 8796;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggingUtil.v("Called FyberActivity.onCreate(Bundle savedInstanceState)");
        activity = this;
        RelativeLayout adLayout = new RelativeLayout(this);
        adLayout.addView(UnityAdCallbacks.showSpinner(this));
        setContentView(adLayout);

        // The intent is read twice, here and in startActivityForResult, so both reads must see the
        // same request.
        if (FyberUtil.getRequestIntent() == null) {
            // AdStart was sent before this overlay opened, so Unity is told that there is no ad
            UnityAdCallbacks.AdNotAvailable(FyberUtil.getAdType());
            finish();
            return;
        }
        // The spinner stays behind the started screen until it returns here.
        startActivityForResult(FyberUtil.getRequestIntent(), FYBER_AD_REQUEST_CODE);
    }

    /**
     * Fyber reports no end of an interstitial, so it ends when its screen returns. A reward video
     * ends with the currency answer that FyberUtil's requester receives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ("interstitial".equals(FyberUtil.getAdType())) {
            // AdFinished is sent for any result code, including a canceled one.
            UnityAdCallbacks.AdFinished("Fyber", "interstitial", "close");
        }
    }
}
