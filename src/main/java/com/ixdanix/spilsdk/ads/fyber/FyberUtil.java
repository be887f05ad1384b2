/*
 * Requests Fyber interstitial and rewarded-video ads and reports each outcome through
 * UnityAdCallbacks. Three static fields, shared by every caller, hold the last requested type, the
 * intent of the latest available ad and the latest rewarded currency grant. startFyber starts the
 * Fyber SDK with an app id, a token and custom parameters. requestFyberAd then works
 * asynchronously and fills requestIntent and isEnabled when an ad arrives. showFyber reports the
 * ad start and launches FyberActivity, and the getters let other code read the stored intent, type
 * and reward.
 */
package com.ixdanix.spilsdk.ads.fyber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.UnityAdCallbacks;
import com.ixdanix.spilsdk.events.Event;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FyberUtil {

    /**
     * Set when a request starts, before any result arrives, and set even when the type matches
     * neither case.
     */
    private static String adType;
    /**
     * Set to true when an ad of either type becomes available; nothing in this class sets it back
     * to false.
     */
    public static boolean isEnabled = false;
    private static String TAG = "SpilSDK-Fyber";
    /**
     * Replaced by each available ad; a later request that finds no ad leaves the earlier intent in
     * place.
     */
    private static Intent requestIntent;
    /**
     * Replaced by each successful currency response, or by setReward.
     */
    private static JSONObject reward;

    public static String getAdType() {
        return adType;
    }

    public static Intent getRequestIntent() {
        return requestIntent;
    }
    public static JSONObject getReward() {
        return reward;
    }

    public static void requestFyberAd(Context ctx, String type) {

        adType = type;
        // Switching on a null type throws NullPointerException. Any string other than the two
        // cases requests nothing and sends no callback.
        switch(type) {
            case "interstitial":
                RequestCallback interstitialCallback = new RequestCallback() {
                    @Override
                    public void onAdAvailable(Intent intent) {
                        Log.d(TAG, "Ad is available");
                        // The intent is stored before AdAvailable fires, so code that reacts to
                        // that direct call already finds it through getRequestIntent.
                        requestIntent = intent;
                        isEnabled = true;
                        UnityAdCallbacks.AdAvailable("interstitial");
                    }

                    @Override
                    public void onAdNotAvailable(AdFormat adFormat) {
                        Log.d(TAG, "No ad available");
                        UnityAdCallbacks.AdNotAvailable("interstitial");
                    }

                    @Override
                    public void onRequestError(RequestError error) {
                        Log.d(TAG, "Something went wrong with the request: " + error.getDescription());
                        // A missing ad and a failed request both report AdNotAvailable, so the
                        // listener cannot tell them apart.
                        UnityAdCallbacks.AdNotAvailable("interstitial");
                    }
                };

                InterstitialRequester.create(interstitialCallback).request(ctx);
                break;
            case "rewardVideo":

                RequestCallback rewardCallback = new RequestCallback() {
                    @Override
                    public void onAdAvailable(Intent intent) {
                        Log.d(TAG, "Ad is available");
                        requestIntent = intent;
                        isEnabled = true;
                        UnityAdCallbacks.AdAvailable("rewardVideo");
                    }

                    @Override
                    public void onAdNotAvailable(AdFormat adFormat) {
                        Log.d(TAG, "No ad available: " + adFormat);
                        UnityAdCallbacks.AdNotAvailable("rewardVideo");
                    }

                    @Override
                    public void onRequestError(RequestError error) {
                        Log.d(TAG, "Something went wrong with the request: " + error.getDescription());
                        UnityAdCallbacks.AdNotAvailable("rewardVideo");
                    }
                };

                // The currency requester is attached to the rewarded-video request and ends that
                // ad's flow. Either error callback reports "dismiss", and a successful grant
                // reports "close".
                final VirtualCurrencyRequester vcRequester = VirtualCurrencyRequester.create(new VirtualCurrencyCallback() {
                    @Override
                    public void onError(final VirtualCurrencyErrorResponse errorResponse) {
                        Log.d(TAG, "Virtual Currency Server error received - " + errorResponse.getErrorMessage());
                        UnityAdCallbacks.AdFinished("Fyber", "rewardVideo", "dismiss");
                    }

                    @Override
                    public void onRequestError(final RequestError requestError) {
                        Log.d(TAG, "request error: " + requestError.getDescription());
                        UnityAdCallbacks.AdFinished("Fyber", "rewardVideo", "dismiss");
                    }

                    @Override
                    public void onSuccess(final VirtualCurrencyResponse virtualCurrencyResponse) {
                        // store the granted currency as the reward
                        try {
                            reward = new JSONObject();
                            reward.put("currencyName",virtualCurrencyResponse.getCurrencyName());
                            reward.put("currencyId",virtualCurrencyResponse.getCurrencyId());
                            // The coin delta is cast to int, which truncates, and is then stored
                            // as text: a delta of 2.9 becomes "2".
                            reward.put("reward",String.valueOf((int)virtualCurrencyResponse.getDeltaOfCoins()));
                            UnityAdCallbacks.AdFinished("Fyber", "rewardVideo", "close");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                RewardedVideoRequester.create(rewardCallback)
                        .withVirtualCurrencyRequester(vcRequester)
                        .notifyUserOnCompletion(false)
                        .request(ctx);
                break;
        }
    }
    private void sendEvent(Context ctx, String eventName) {
        Event event = new Event();
        event.setName(eventName);
        event.addCustomData("provider","Fyber");
        SpilSdk.getInstance(ctx).trackEvent(event,null);
    }
    public static void setReward(JSONObject reward) {
        FyberUtil.reward = reward;
    }
    public static void showFyber(Context ctx) {
        Log.d("SpilSDK", "Show Fyber");
        // The intent is built on the application context. FLAG_ACTIVITY_NEW_TASK lets
        // startActivity succeed when ctx is not an Activity.
        Intent intent = new Intent(ctx.getApplicationContext(), FyberActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The ad start is reported before the activity is launched.
        UnityAdCallbacks.AdStart();
        ctx.startActivity(intent);
    }

    public static void startFyber(Context ctx,String appId, String securityToken, Map<String,String> customParams) {
        Log.d("SpilSDK", "Start Fyber");
        try {
            // ctx must be an Activity. Any other Context throws ClassCastException, which is
            // caught below along with any start failure, and Fyber is then left unstarted.
            Fyber.Settings settings = Fyber.with(appId, (Activity) ctx).
                    withSecurityToken(securityToken).withParameters(customParams).start();
            settings.notifyUserOnCompletion(false);
            settings.notifyUserOnReward(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
