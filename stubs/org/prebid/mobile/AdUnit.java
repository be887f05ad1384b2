/*
 * Stand-in for Prebid Mobile's AdUnit (org.prebid.mobile): one ad slot whose demand is fetched
 * before the ad request goes out. No bidder stands behind the stand-in, so every fetch comes back
 * with no bids, on the main looper, and leaves the ad request as it was.
 */
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

public abstract class AdUnit {

    final String configId;

    AdUnit(String configId) {
        this.configId = configId;
    }

    public void fetchDemand(Object adObject, final OnCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(ResultCode.NO_BIDS));
    }
}
