/*
 * Stand-in for the Fyber SDK's RewardedVideoRequester (com.fyber.requesters): asks for a rewarded
 * video; the stand-in's ad screen (com.fyber.ads.FyberAdActivity) answers, and has the currency
 * requester answer once the video was watched.
 */
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;
import com.fyber.ads.FyberAdActivity;

public class RewardedVideoRequester {

    private final RequestCallback callback;
    private VirtualCurrencyRequester currencyRequester;
    public boolean userNotifiedOnCompletion = true;

    private RewardedVideoRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public RewardedVideoRequester withVirtualCurrencyRequester(VirtualCurrencyRequester currencyRequester) {
        this.currencyRequester = currencyRequester;
        return this;
    }

    public RewardedVideoRequester notifyUserOnCompletion(boolean notify) {
        userNotifiedOnCompletion = notify;
        return this;
    }

    public void request(Context context) {
        FyberAdActivity.answerRequest(context, AdFormat.REWARDED_VIDEO, callback, currencyRequester);
    }
}
