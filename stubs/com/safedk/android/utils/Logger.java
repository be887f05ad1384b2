/*
 * Stand-in for SafeDK's Logger (com.safedk.android.utils): debug logging.
 */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {

    public static int d(String message) {
        return Log.d("SafeDK", message);
    }
}
