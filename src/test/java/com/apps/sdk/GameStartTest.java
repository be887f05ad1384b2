/*
 * Runs the real start-up path against a local EventBackend. The backend serves the game config
 * read from the app's assets and a fixed ad-provider JSON, and the SDK is pointed at it through
 * the spil.backend.url system property. The launcher comes from the package's launch intent, and
 * the activity it starts is built the same way. The backend and the property are torn down in
 * finally whether or not the run succeeds.
 */
package com.apps.sdk;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixdanix.spilsdk.SpilUnityActivityWithPrime;
import com.unity3d.player.UnityPlayer;

import io.fabric.unity.android.FabricApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;

import standin.EventBackend;

/**
 * The start: Android creates the Application and launches the manifest's launcher, which starts
 * the game's Unity activity. With -Dcalls=<file>, the Unity side then makes the calls listed in
 * the file (a line each: method name, then its arguments, a JSON object for a map) on the running
 * activity, printing each return value; the Unity stand-in prints each message it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void launcherStartsTheGame() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        EventBackend backend = new EventBackend();
        try (InputStream config = application.getAssets().open("defaultGameConfig.json")) {
            backend.gameConfig = new String(config.readAllBytes(), StandardCharsets.UTF_8);
        }
        backend.adProviders = "{\"Chartboost\":{\"appId\":\"5c1f00a4e3b2a10b6c7d8e9f\",\"appSignature\":\"0f9e8d7c6b5a49382716a5b4c3d2e1f0a9b8c7d6\"}}";
        backend.start();
        // This must be set before the launcher is built, so events go to the local backend. It is
        // cleared in finally so later tests in the same JVM do not inherit it.
        System.setProperty("spil.backend.url", backend.getAddress() + "/v1/events/");
        try {
            assertTrue(application instanceof FabricApplication);
            Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Activity launcher = start(launch);
            Intent next = null;
            // Up to 200 rounds of settle(), each at least 500 ms, wait for the launcher to start
            // its next activity.
            for (int i = 0; next == null && i < 200; i++) {
                settle();
                next = shadowOf(launcher).getNextStartedActivity();
            }
            Activity game = start(next);
            assertTrue(game instanceof SpilUnityActivityWithPrime);
            // Building the game activity must have set UnityPlayer.currentActivity to that same
            // instance.
            assertSame(game, UnityPlayer.currentActivity);
            if (System.getProperty("calls") != null) {
                for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
                    if (!line.trim().isEmpty()) {
                        System.out.println("> " + line);
                        // The return value is printed, and settle() then lets posted answers
                        // arrive before the next line runs.
                        System.out.println("= " + call(game, line.trim()));
                        settle();
                    }
                }
            }
        } finally {
            backend.stop();
            System.clearProperty("spil.backend.url");
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so whatever activity the manifest or
        // the launcher names is the one that gets built.
        Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Lets background work and the answers it posts to the main thread finish. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Object call(Activity game, String line) throws Exception {
        // Splits off the method name; the rest of the line stays whole for the argument split
        // below.
        String[] words = line.split("\\s+", 2);
        // The first method of that name returned by getMethods is used; parameter types are not
        // compared.
        for (Method method : game.getClass().getMethods()) {
            if (method.getName().equals(words[0])) {
                Class<?>[] types = method.getParameterTypes();
                // The argument text is split into at most as many pieces as there are parameters,
                // so the last argument keeps its spaces. For a (String, HashMap) method, `a {"k":
                // "v w"}` gives "a" and the whole JSON object.
                String[] texts = types.length == 0 ? new String[0] : words[1].split("\\s+", types.length);
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Only boolean and HashMap parameters are converted, and every other parameter
                    // receives the raw text. Boolean.valueOf gives true only for "true", ignoring
                    // case.
                    args[i] = types[i] == boolean.class ? Boolean.valueOf(texts[i])
                            : types[i] == HashMap.class ? map(texts[i]) : texts[i];
                }
                return method.invoke(game, args);
            }
        }
        throw new NoSuchMethodException(words[0]);
    }

    /**
     * Builds a flat map from a JSON object. getString coerces non-string values, such as numbers,
     * into their text form.
     */
    private static HashMap<String, String> map(String json) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}
