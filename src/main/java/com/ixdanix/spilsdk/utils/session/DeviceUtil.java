/*
 * Tracks a session id and total open time using System.nanoTime readings kept in static fields and
 * saved to the app's private SharedPreferences. startSession marks the start, and stopSession or
 * getTotalTimeOpen adds the time since that start to a running total and moves the start up to the
 * end reading. getSessionId works out the id once per process: it reuses the stored id when the
 * gap since the last saved end reading is within the session timeout, and makes a new UUID
 * otherwise. Every getSessionId call then saves the current end reading and id for the next
 * process.
 */
package com.ixdanix.spilsdk.utils.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * This class is used to calculate the current sessionId of a device
 */

public class DeviceUtil {

    private static String TAG = "SpilSDK";

    private static String sp_key = "total_time_open";
    private static String lt_key = "last_time_open";
    private static String si_key = "sessionId";
    /**
     * Nanosecond readings: start opens the interval not yet added to the total, and end is the
     * latest stop or total-time reading. Both are 0 until first set.
     */
    private static long start = 0, end = 0;
    /**
     * Cached for the life of the process; once set, later calls return it without checking the
     * timeout again.
     */
    private static String sessionId = null;

    private static String calculateSessionId(Context activity) {

        long last_time_open_ms;
        String current_sessionId = null;

        // Used as the result when no last-open time is stored, such as on the first run.
        current_sessionId = generateSessionId();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);

        //calculate sessionTimeDiff here (in seconds)
        last_time_open_ms = sharedPreferences.getLong(lt_key, 0);
        if (last_time_open_ms != 0) {
            // The times are System.nanoTime values, so dividing by 1E09 gives seconds. For
            // example, a gap of 1,200,000,000,000 ns is 1200 s, which exceeds 900. The clock starts
            // again at a reboot, so a negative gap means one came in between.
            double elapsedTimeSeconds = (start - last_time_open_ms) / 1E09;
            // The timeout is an int read from the same preferences, in seconds, and is 900 when
            // absent. If startSession has not run, start is 0, the gap is negative, and a new id
            // is made.
            if (elapsedTimeSeconds < 0 || elapsedTimeSeconds > sharedPreferences.getInt("sessionTimeout", 900)) {
                current_sessionId = generateSessionId();
            } else {
                // If no id was saved, a fresh one is used even though the timeout has not passed.
                current_sessionId = sharedPreferences.getString(si_key, generateSessionId());
            }
        }

        return current_sessionId;
    }

    private static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Both branches save the session, so every call overwrites the stored last-open time with end,
     * which is the last stop reading and not the current time.
     */
    public static String getSessionId(Context activity) {

        String result;
        if (sessionId != null) {
            storeLastSession(activity);
            result = sessionId;
        } else {
            sessionId = calculateSessionId(activity);
            storeLastSession(activity);
            result = sessionId;
        }

        return result;
    }

    /**
     * Adds the time since start to the stored total, then returns that total in milliseconds as a
     * string: a total of 5,400,000,000 ns gives "5400".
     */
    public static String getTotalTimeOpen(final Context activity) {
        end = System.nanoTime();
        Log.d(TAG," get TTO at end "+end/1000000+"ms");
        storeTotalTimeOpen(activity);
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(),
                Context.MODE_PRIVATE);

        return String.valueOf(sp.getLong(sp_key, 0)/1000000);
    }

    /**
     * Resets the interval start; any earlier time not yet added to the total is dropped.
     */
    public static void startSession(Context context) {
        start = System.nanoTime();
    }

    public static void stopSession(Context context) {
        end = System.nanoTime();
        storeTotalTimeOpen(context);
    }



    /**
     * Saves end as the last-open time, which calculateSessionId later compares with start.
     */
    private static void storeLastSession(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(lt_key, end);
        editor.putString(si_key, sessionId);
        editor.apply();
    }

    /**
     * Adds end minus start to the stored total: start 2,000,000,000 and end 5,000,000,000 add
     * 3,000,000,000 ns, logged as 3000 ms.
     */
    private static void storeTotalTimeOpen(Context context) {
        long elapsedTime = end - start;
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        long total_time_old = sp.getLong(sp_key, 0);
        long total_time = total_time_old + elapsedTime;
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(sp_key, total_time);
        editor.apply();
        Log.d(TAG, "increment TTO with elapsed time: " + elapsedTime / 1000000 + "ms, NEW TTO: = " + total_time / 1000000 + "ms");
        // Moving start up to end means the next reading counts only the time after this one, so no
        // interval is added twice.
        start = end;
    }
}
