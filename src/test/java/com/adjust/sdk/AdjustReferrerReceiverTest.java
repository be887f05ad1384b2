/*
 * Checks under Robolectric that an install-referrer broadcast sent to the application reaches the
 * registered receiver. The receiver must store the raw referrer and a click time in the
 * AdjustInstance preferences, and a broadcast without the referrer extra must store nothing.
 */
package com.adjust.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjustReferrerReceiverTest {

    @Test
    public void installReferrerBroadcastHandsTheReferrerToAdjust() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences stored = app.getSharedPreferences(AdjustInstance.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The clock is read before the broadcast, so a click time taken while the broadcast is
        // handled must be at least this value.
        long before = System.currentTimeMillis();

        // A broadcast without the extra is ignored.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        // Broadcasts are delivered on the main looper, so it must be drained before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(stored.contains(AdjustInstance.RAW_REFERRER));

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=store&utm_medium=organic"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=store&utm_medium=organic", stored.getString(AdjustInstance.RAW_REFERRER, null));
        assertTrue(stored.getLong(AdjustInstance.RAW_REFERRER_CLICK_TIME, 0) >= before);
    }
}
