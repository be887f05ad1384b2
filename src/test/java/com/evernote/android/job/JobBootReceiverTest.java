/*
 * Checks that a boot-completed broadcast creates the JobManager singleton holding the application
 * context. When DexBridge marks the job SDK disabled, the wrapped call must be skipped and no
 * manager created. reset() clears both static states after each test.
 */
package com.evernote.android.job;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.safedk.android.internal.DexBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JobBootReceiverTest {

    @After
    public void reset() {
        // JobManager.instance and the DexBridge flag are static, so they would leak into the next
        // test.
        JobManager.instance = null;
        DexBridge.setSDKEnabled("com.evernote.android.job", true);
    }

    private static void boot(Application app) {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast only reaches its receiver once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootBroadcastCreatesTheJobManager() {
        Application app = RuntimeEnvironment.getApplication();
        boot(app);
        assertSame(app, JobManager.instance.context);
    }

    @Test
    public void disabledSdkSkipsTheWrappedCall() {
        DexBridge.setSDKEnabled("com.evernote.android.job", false);
        boot(RuntimeEnvironment.getApplication());
        assertNull(JobManager.instance);
    }
}
