/*
 * Drives Chartboost ads in three formats (interstitial, moreApps, rewardVideo) at location
 * "Default" and reports their lifecycle to Unity through UnityAdCallbacks. requestChartboostAd
 * records the type, installs a delegate and checks the cache: an available interstitial is shown
 * at once, while the other formats are only reported available until showChartboost is called. The
 * delegate turns display, load-failure, completion and dismissal callbacks into AdStart,
 * AdNotAvailable and AdFinished calls, and recaches the format afterwards. State is static and
 * shared with UnityAdCallbacks, which reads and clears view and the reward and resets isEnabled.
 */
package com.ixdanix.spilsdk.ads.chartboost;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.UnityAdCallbacks;
import com.ixdanix.spilsdk.events.Event;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartboostUtil {
    private static String adType;
    /**
     * Root view of the activity showing the ad, set by showChartboost and cleared by
     * UnityAdCallbacks.hideSpinner once the overlay is removed.
     */
    public static ViewGroup view;
    private static String TAG = "SpilSDK-Chartboost";
    /**
     * Pending reward from the last completed video; UnityAdCallbacks.AdFinished attaches it to its
     * message and then nulls it.
     */
    private static JSONObject reward;
    public static boolean isEnabled;
    /**
     * Set once a completion has been reported, so the later dismissal does not send a second
     * finish.
     */
    public static boolean receivedReward;

    /**
     * Only persists the credentials, under chartboostAppId and chartboostAppSignature in private
     * preferences named after the package; each apply writes asynchronously.
     */
    public static void startChartboost(Context context, String appId, String appSignature){
        Log.d("SpilSDK", "Start Chartboost");
        System.out.println(context);
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putString("chartboostAppId", appId).apply();
        prefs.edit().putString("chartboostAppSignature", appSignature).apply();
    }

    public static void requestChartboostAd(final Context context, final String type, boolean gamification){
        // Reset per request so a previous video's completion cannot suppress this one's dismissal
        // report.
        receivedReward = false;
        adType = type;
        Chartboost.setShouldPauseClickForConfirmation(gamification);
        // A new delegate is installed on every request, covering all three formats.
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCloseInterstitial(String location) {
                UnityAdCallbacks.AdFinished("Chartboost", "interstitial", "close");
                cacheInterstitial();
            }

            @Override
            public void didCloseMoreApps(String location) {
                // More-apps finishes are reported on dismissal, so closing only recaches.
                cacheMoreApps();
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                try {
                    // Stored before AdFinished runs so that call can attach it, so a reward of 5
                    // becomes {"reward":"5"}. receivedReward is set after the report, so if
                    // building the JSON throws, the dismissal still reports.
                    ChartboostUtil.reward = new JSONObject();
                    ChartboostUtil.reward.put("reward", String.valueOf(reward));
                    UnityAdCallbacks.AdFinished("Chartboost", "rewardVideo", "close");
                    receivedReward = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void didDismissMoreApps(String location) {
                UnityAdCallbacks.AdFinished("Chartboost", "moreApps", "close");
                cacheMoreApps();
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                // A video that never completes is reported at dismissal with reason "dismiss".
                if (!receivedReward) {
                    UnityAdCallbacks.AdFinished("Chartboost", "rewardVideo", "dismiss");
                }
                cacheRewardVideo();
            }

            @Override
            public void didDisplayInterstitial(String location) {
                UnityAdCallbacks.AdStart();
            }

            @Override
            public void didDisplayMoreApps(String location) {
                UnityAdCallbacks.AdStart();
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                UnityAdCallbacks.AdStart();
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                Log.d(TAG, "Something went wrong with the request: " +  error);
                UnityAdCallbacks.AdNotAvailable("interstitial");
            }

            @Override
            public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
                UnityAdCallbacks.AdNotAvailable("moreApps");
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error){
                Log.d(TAG, "Something went wrong with the request: " +  error);
                UnityAdCallbacks.AdNotAvailable("rewardVideo");
            }
        });

        // A type outside these three matches no case, and nothing is reported to Unity.
        switch (type){
            case "interstitial":
                // Only interstitials are shown as soon as they are found cached, with the next one
                // cached right after; the other formats wait for a later showChartboost call.
                if (Chartboost.hasInterstitial("Default")){
                    ChartboostUtil.isEnabled = true;
                    UnityAdCallbacks.AdAvailable(type);

                    showChartboost(context);
                    cacheInterstitial();
                } else {
                    // Caching after a miss lets a later request of the same type succeed.
                    UnityAdCallbacks.AdNotAvailable(type);
                    cacheInterstitial();
                }
                break;
            case "moreApps":
                if (Chartboost.hasMoreApps("Default")){
                    ChartboostUtil.isEnabled = true;
                    UnityAdCallbacks.AdAvailable(type);
                } else {
                    UnityAdCallbacks.AdNotAvailable(type);
                    cacheMoreApps();
                }
                break;
            case "rewardVideo":
                if (Chartboost.hasRewardedVideo("Default")){
                    ChartboostUtil.isEnabled = true;
                    UnityAdCallbacks.AdAvailable(type);
                } else {
                    UnityAdCallbacks.AdNotAvailable(type);
                    cacheRewardVideo();
                }
                break;
        }
    }

    /**
     * The context must be an Activity, because it is cast to reach the window; adType comes from
     * the last requestChartboostAd call.
     */
    public static void showChartboost(final Context context){
        Log.d("SpilSDK", "Show Chartboost");

        UnityAdCallbacks.AdStart();

        view = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        UnityAdCallbacks.relativeLayout = new RelativeLayout(context);
        // Color.alpha(0) yields 0, a fully transparent colour, so the overlay shows only the
        // spinner.
        UnityAdCallbacks.relativeLayout.setBackgroundColor(Color.alpha(0));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted because views may only change on the UI thread. The show call below runs
                // at once on the caller's thread, so the spinner can appear after the ad starts.
                view.addView(UnityAdCallbacks.relativeLayout);
                UnityAdCallbacks.relativeLayout.addView(UnityAdCallbacks.showSpinner(context));
            }
        });

        switch (adType){
            case "interstitial":
                Chartboost.showInterstitial("Default");
                break;
            case "moreApps":
                Chartboost.showMoreApps("Default");
                break;
            case "rewardVideo":
                Chartboost.showRewardedVideo("Default");
                break;
        }
    }

    /**
     * Prefetches all three formats so a first request can find them cached.
     */
    public static void cacheChartboostItems(){
        cacheInterstitial();
        cacheRewardVideo();
        cacheMoreApps();
    }

    public static void cacheInterstitial(){
        Log.d(TAG, "Caching Chartboost interstitial");
        // Same location as the availability checks in requestChartboostAd.
        Chartboost.cacheInterstitial("Default");
    }

    public static void cacheRewardVideo(){
        Log.d(TAG, "Caching Chartboost reward video");
        Chartboost.cacheRewardedVideo("Default");
    }

    public static void cacheMoreApps(){
        Log.d(TAG, "Caching Chartboost more apps");
        Chartboost.cacheMoreApps("Default");
    }

    /**
     * Tags a tracked event with provider "Chartboost".
     */
    private void sendEvent(Context context, String eventName) {
        Event event = new Event();
        event.setName(eventName);
        event.addCustomData("provider", "Chartboost");
        SpilSdk.getInstance(context).trackEvent(event, null);
    }

    public static JSONObject getReward() {
        return reward;
    }

    public static void setReward(JSONObject reward) {
        ChartboostUtil.reward = reward;
    }
}
