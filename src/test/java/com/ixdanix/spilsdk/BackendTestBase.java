package com.ixdanix.spilsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.EventBackend;

/**
 * Runs each test against a fresh event backend stand-in, with Unity's message record emptied.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

    /**
     * A new backend is started before each test and stopped after it.
     */
    protected EventBackend backend;

    @Before
    public void startBackend() throws Exception {
        // As on a device, a default handler takes uncaught exceptions; ACRA (SpilSdk.onCreate) hands
        // them on to it, and without one it ends the JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        backend = new EventBackend();
        backend.start();
        // The SDK sends events to this address. It is cleared afterwards so no later test sends to
        // a stopped server.
        System.setProperty("spil.backend.url", backend.getAddress() + "/v1/events/");
        UnityPlayer.messages.clear();
    }

    @After
    public void stopBackend() throws Exception {
        // Events still in flight are answered in this test, not in the next one.
        CountDownLatch sent = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks in order, so this countdown runs only after every send queued
        // before it.
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        // Waits at most 5 s, so a stuck send cannot hang the suite.
        sent.await(5, TimeUnit.SECONDS);
        // Delivers the results of those sends, which arrive on the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
        System.clearProperty("spil.backend.url");
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails instead of looping forever once the deadline passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Opens the screen the SDK started last, as Android would. */
    public static <T extends Activity> T open(Class<T> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The last AdFinished message Unity received. */
    public static JSONObject lastFinished() throws Exception {
        // Messages are joined with newlines, and split drops the trailing empty piece, so the last
        // element is the latest. With no AdFinished message, the empty text fails to parse.
        String[] finished = unityMessages("AdFinished").split("\n");
        return new JSONObject(finished[finished.length - 1]);
    }

    /** The messages Unity received through this method, as text. */
    public static String unityMessages(String method) {
        StringBuilder text = new StringBuilder();
        // Iterates under the list's monitor, so writers that lock it cannot change it mid-loop.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                if (message[1].equals(method)) {
                    text.append(message[2]).append('\n');
                }
            }
        }
        return text.toString();
    }
}
