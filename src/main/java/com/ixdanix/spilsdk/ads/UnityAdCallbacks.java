/*
 * Relays ad-network events to the Unity object "SpilSDK" through UnityPlayer.UnitySendMessage, and
 * manages a loading spinner shown while an ad opens. Network helpers call AdStart when an ad
 * shows, AdAvailable or AdNotAvailable after a request, and AdFinished when the ad closes.
 * AdFinished attaches any pending reward from the matching helper, clears it, and closes that
 * network's overlay activity. The spinner and its container are static shared state: showSpinner
 * records the newest ProgressBar, ChartboostUtil places the container, and hideSpinner takes both
 * down.
 */
package com.ixdanix.spilsdk.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixdanix.spilsdk.ads.admob.AdMobAdActivity;
import com.ixdanix.spilsdk.ads.admob.AdMobManager;
import com.ixdanix.spilsdk.ads.chartboost.ChartBoostManager;
import com.ixdanix.spilsdk.ads.chartboost.ChartboostUtil;
import com.ixdanix.spilsdk.ads.dfp.DFPAdActivity;
import com.ixdanix.spilsdk.ads.dfp.DFPManager;
import com.ixdanix.spilsdk.ads.dfp.DFPUtil;
import com.ixdanix.spilsdk.ads.fyber.FyberActivity;
import com.ixdanix.spilsdk.ads.fyber.FyberUtil;
import com.ixdanix.spilsdk.ads.headerlift.HeaderLiftActivity;
import com.ixdanix.spilsdk.ads.headerlift.HeaderLiftManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import unnamed.m;

public class UnityAdCallbacks {
    /**
     * Full-screen container that ChartboostUtil.showChartboost creates and fills with the spinner;
     * hideSpinner removes it from ChartboostUtil.view.
     */
    public static RelativeLayout relativeLayout;
    /**
     * Holds only the most recent bar from showSpinner, because each call replaces it, so
     * hideSpinner affects just that one.
     */
    public static ProgressBar progressBar;

    public static void AdStart() {
        try {
            UnityPlayer.UnitySendMessage("SpilSDK", "AdStart", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Everything runs inside one try. A null network throws in the string switch and is caught, so
     * nothing reaches Unity and the flags below are not reset.
     */
    public static void AdFinished(String network, String type, String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("network", network);
            jsonObject.put("type", type);
            jsonObject.put("reason", reason);
            // Matching is case-sensitive. "Chartboost" reads the reward kept by ChartboostUtil and
            // hides the spinner, while "ChartBoost" reads ChartBoostManager and leaves the spinner
            // alone; any other name adds no reward and closes nothing.
            switch (network) {
                case "Chartboost":
                    // Example: after ChartboostUtil stored {"reward":"5"}, a rewardVideo finish
                    // sends network, type, reason and "reward":{"reward":"5"}; clearing it
                    // afterwards keeps it off any later finish.
                    if (type.equals("rewardVideo") && ChartboostUtil.getReward() != null) {
                        jsonObject.put("reward", ChartboostUtil.getReward());
                        ChartboostUtil.setReward(null);
                    }
                    hideSpinner();
                    break;
                case "ChartBoost":
                    if (type.equals("rewardVideo") && ChartBoostManager.getInstance().getReward() != null) {
                        jsonObject.put("reward", ChartBoostManager.getInstance().getReward());
                        ChartBoostManager.getInstance().setReward(null);
                    }
                    break;
                case "Fyber":
                    if (type.equals("rewardVideo") && FyberUtil.getReward() != null) {
                        jsonObject.put("reward", FyberUtil.getReward());
                        FyberUtil.setReward(null);
                    }
                    hideSpinner();
                    FyberActivity.activity.finish();
                    FyberUtil.isEnabled = false;
                    break;
                case "DFP":
                    if (type.equals("rewardVideo") && DFPManager.getInstance().getVideoReward() != null) {
                        jsonObject.put("reward", DFPManager.getInstance().getVideoReward());
                        DFPManager.getInstance().setVideoReward(null);
                    }
                    hideSpinner();
                    DFPAdActivity.activity.finish();
                    break;
                case "AdMob":
                    if (type.equals("rewardVideo") && AdMobManager.getInstance().getVideoReward() != null) {
                        jsonObject.put("reward", AdMobManager.getInstance().getVideoReward());
                        AdMobManager.getInstance().setVideoReward(null);
                    }
                    // These overlays clear activity when they close, so a late finish skips it.
                    if (AdMobAdActivity.activity != null) {
                        AdMobAdActivity.activity.finish();
                    }
                    break;
                case "HeaderLift":
                    if (type.equals("rewardVideo") && HeaderLiftManager.getInstance().getVideoReward() != null) {
                        jsonObject.put("reward", HeaderLiftManager.getInstance().getVideoReward());
                        HeaderLiftManager.getInstance().setVideoReward(null);
                    }
                    if (HeaderLiftActivity.activity != null) {
                        HeaderLiftActivity.activity.finish();
                    }
                    break;
            }
            // Sent after the switch so the payload already holds any reward.
            UnityPlayer.UnitySendMessage("SpilSDK", "AdFinished", jsonObject.toString());
            // These three flags are reset after every finish, whichever network reported it.
            FyberUtil.isEnabled = false;
            ChartboostUtil.isEnabled = false;
            DFPUtil.isEnabled = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void AdAvailable(String type) {
        try {
            UnityPlayer.UnitySendMessage("SpilSDK", "AdAvailable", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void AdNotAvailable(String type) {
        try {
            UnityPlayer.UnitySendMessage("SpilSDK", "AdNotAvailable", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed outside the try, so these resets still run if sending the message throws.
        FyberUtil.isEnabled = false;
        ChartboostUtil.isEnabled = false;
        DFPUtil.isEnabled = false;
    }

    /**
     * Only creates and returns the bar, centred through params meant for a RelativeLayout parent.
     * The caller must add it to a view, as showChartboost does on the UI thread.
     */
    public static ProgressBar showSpinner(Context context) {
        Log.d("SDK Spinner", "Showing spinner!!");
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        return progressBar;
    }

    /**
     * Delegates to showSpinner, so it also replaces the stored progressBar.
     */
    public static ProgressBar showBasicSpinner(Context context) {
        return showSpinner(context);
    }

    /**
     * The animated loading indicator that the ad overlays prefer to the basic spinner.
     */
    public static m showAdvanceSpinner(Context context) {
        return new m(context);
    }

    /**
     * Requires showSpinner to have run first, since progressBar is used without a check. The
     * overlay is removed only while ChartboostUtil.view is set, and clearing view makes a repeated
     * call just hide the bar.
     */
    public static void hideSpinner() {
        Log.d("SDK Spinner", "Hiding spinner!!");
        progressBar.setVisibility(View.GONE);
        if (ChartboostUtil.view != null) {
            ChartboostUtil.view.removeView(relativeLayout);
            ChartboostUtil.view.removeView(progressBar);
            ChartboostUtil.view = null;
        }
    }
}
