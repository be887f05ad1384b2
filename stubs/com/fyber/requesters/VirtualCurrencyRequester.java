/*
 * Stand-in for the Fyber SDK's VirtualCurrencyRequester (com.fyber.requesters): asks the currency
 * server what a watched rewarded video granted. The stand-in's server always grants the currency
 * set here.
 */
package com.fyber.requesters;

import android.os.Handler;
import android.os.Looper;

import com.fyber.currency.VirtualCurrencyResponse;

public class VirtualCurrencyRequester {

    /** What a watched rewarded video grants. */
    public static String currencyName = "coins";
    public static String currencyId = "coins";
    public static double deltaOfCoins = 10;

    private final VirtualCurrencyCallback callback;

    private VirtualCurrencyRequester(VirtualCurrencyCallback callback) {
        this.callback = callback;
    }

    public static VirtualCurrencyRequester create(VirtualCurrencyCallback callback) {
        return new VirtualCurrencyRequester(callback);
    }

    /** Used by the stand-in's ad screen once a rewarded video was watched. */
    public void answer() {
        final VirtualCurrencyResponse response = new VirtualCurrencyResponse(currencyName, currencyId, deltaOfCoins);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
    }
}
