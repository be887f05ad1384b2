/*
 * Stand-in for the Fyber SDK's InterstitialRequester (com.fyber.requesters): asks for an
 * interstitial; the stand-in's ad screen (com.fyber.ads.FyberAdActivity) answers.
 */
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;
import com.fyber.ads.FyberAdActivity;

public class InterstitialRequester {

    private final RequestCallback callback;

    private InterstitialRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    public void request(Context context) {
        FyberAdActivity.answerRequest(context, AdFormat.INTERSTITIAL, callback, null);
    }
}
