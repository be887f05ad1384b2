package com.ixdanix.spilsdk.utils.logging;

import android.util.Log;

/**
 * The SDK's log: each line goes to logcat under "SpilSDK" and into the log the game reads with
 * getLog and empties with clearLog.
 */
public class LoggingUtil {

    private static final String TAG = "SpilSDK";
    /**
     * Shared by all threads and touched only in the synchronized methods. It grows until clearLog
     * empties it.
     */
    private static final StringBuilder log = new StringBuilder();

    public static void v(String message) {
        Log.v(TAG, message);
        append("V", message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
        append("D", message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
        append("I", message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
        append("W", message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
        append("E", message);
    }

    private static synchronized void append(String level, String message) {
        // Example: w("Unauthorized response: x") adds the line "W/Unauthorized response: x".
        log.append(level).append('/').append(message).append('\n');
    }

    public static synchronized String getLog() {
        return log.toString();
    }

    public static synchronized void clearLog() {
        // The text is emptied but the builder keeps its capacity.
        log.setLength(0);
    }
}
