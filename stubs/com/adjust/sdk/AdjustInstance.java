/*
 * Stand-in for the Adjust SDK's AdjustInstance (com.adjust.sdk): keeps a received install
 * referrer, with the time it was clicked, in the app's preferences until the SDK starts.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustInstance {

    static final String PREFERENCES_NAME = "adjust_preferences";
    static final String RAW_REFERRER = "raw_referrer";
    static final String RAW_REFERRER_CLICK_TIME = "raw_referrer_click_time";

    public void sendReferrer(String rawReferrer, Context context) {
        long clickTime = System.currentTimeMillis();
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putString(RAW_REFERRER, rawReferrer)
                .putLong(RAW_REFERRER_CLICK_TIME, clickTime)
                .apply();
    }
}
