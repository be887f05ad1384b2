/*
 * Stand-in for the Fyber SDK's VirtualCurrencyCallback (com.fyber.requesters): the currency
 * server's answer after a rewarded video.
 */
package com.fyber.requesters;

import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;

public interface VirtualCurrencyCallback {

    void onError(VirtualCurrencyErrorResponse errorResponse);

    void onRequestError(RequestError requestError);

    void onSuccess(VirtualCurrencyResponse response);
}
