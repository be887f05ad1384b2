/*
 * Drives the SDK through the Unity host activities and checks what reaches the local event
 * backend, the shared preferences and Unity's message record. Each test builds an activity, then
 * uses await to run the main looper until the backend holds the expected events, and reads the
 * parsed events and raw requests from there. The backend's requests and events lists share
 * indices, so the raw request for a parsed event is found at that event's index. Backend failures
 * are staged with failNext before the call they should answer.
 */
package com.ixdanix.spilsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixdanix.encryption.message.MessageSH;
import com.ixdanix.spilsdk.events.JavascriptBridge;
import com.ixdanix.spilsdk.utils.session.DeviceUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK as the game drives it through the Unity host activities.
 */
public class SpilUnityActivityTest extends BackendTestBase {

    /**
     * Returns the prime activity only after exactly one sessionStart has reached the backend, so
     * later steps run inside a started session.
     */
    private SpilUnityActivityWithPrime startGame() throws InterruptedException {
        ActivityController<SpilUnityActivityWithPrime> controller = Robolectric.buildActivity(SpilUnityActivityWithPrime.class).setup();
        await(() -> backend.eventsNamed("sessionStart").size() == 1);
        return controller.get();
    }

    /**
     * Builds a map with a single entry, as passed to trackEvent and updateGameData.
     */
    private static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    @Test
    public void lifecycleTracksTheSession() throws Exception {
        // Taken before the activity exists, so the time elapsed up to the assertion bounds any
        // open time the SDK can report.
        long began = System.nanoTime();
        ActivityController<SpilUnityActivity> controller = Robolectric.buildActivity(SpilUnityActivity.class).setup();
        await(() -> backend.eventsNamed("sessionStart").size() == 1);
        controller.pause();
        await(() -> backend.eventsNamed("sessionStop").size() == 1);

        // The start and stop of one run must carry the same sessionId.
        String sessionId = new JSONObject(backend.eventsNamed("sessionStart").get(0).get("data")).getString("sessionId");
        assertEquals(sessionId, new JSONObject(backend.eventsNamed("sessionStop").get(0).get("data")).getString("sessionId"));
        // The total time open counts only the time this game has been open.
        long tto = new JSONObject(backend.eventsNamed("sessionStop").get(0).get("data")).getLong("tto");
        // tto is compared in milliseconds: the nanoseconds since began divided by 1,000,000, so
        // 2.5 s elapsed allows at most 2500.
        assertTrue(tto <= (System.nanoTime() - began) / 1000000);
        // Starting the session also sends exactly one config request.
        assertEquals(1, backend.eventsNamed("requestConfig").size());
    }

    @Test
    public void storedSessionIsReusedOnlyWithinTheTimeoutOfThisBoot() throws Exception {
        // The preferences file named after the package, where the loop below writes last_time_open
        // and sessionId.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // A new process a minute after the last one stopped; then one after a reboot, whose clock
        // started again below the time the last one stored.
        for (long lastStop : new long[]{System.nanoTime() - 60000000000L, System.nanoTime() + 3600000000000L}) {
            // Clears the cached static session id, so each pass starts like a new process that
            // must decide from the stored values.
            ReflectionHelpers.setStaticField(DeviceUtil.class, "sessionId", null);
            // commit() writes at once, so the values are stored before the activity starts.
            prefs.edit().putLong("last_time_open", lastStop).putString("sessionId", "earlier").commit();
            // Clears the recorded events while holding the backend's monitor, so this pass's
            // sessionStart is the first entry read below.
            synchronized (backend) {
                backend.events.clear();
            }
            startGame();
            String sessionId = new JSONObject(backend.eventsNamed("sessionStart").get(0).get("data")).getString("sessionId");
            // The stored id must be reused only when the stored stop time lies before now: the
            // first pass, a minute back, expects "earlier"; the second, an hour ahead of nanoTime
            // as after a reboot, expects a new id.
            assertEquals(lastStop < System.nanoTime(), sessionId.equals("earlier"));
        }
    }

    @Test
    public void launchFromANotification() throws Exception {
        // Extras as a notification launch carries them: an id, JSON reward data and a destination
        // package.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("uniqueNotificationID", "n-7")
                .putExtra("notificationData", "{\"coins\":10}")
                .putExtra("destination", "com.example.other");
        SpilUnityActivity activity = Robolectric.buildActivity(SpilUnityActivity.class, intent).setup().get();
        await(() -> backend.eventsNamed("notificationOpened").size() == 1);

        // The notification id is reported back in the event's customData.
        assertEquals("n-7", new JSONObject(backend.eventsNamed("notificationOpened").get(0).get("customData")).getString("uniqueNotificationID"));
        // The first OnResponseReceived message is the reward built from notificationData: currency
        // name coins, reward 10.
        JSONObject reward = new JSONObject(unityMessages("OnResponseReceived").split("\n")[0]);
        assertEquals("notificationReward", reward.getString("type"));
        assertEquals("coins", reward.getJSONObject("data").getJSONObject("eventData").getString("currencyName"));
        assertEquals("10", reward.getJSONObject("data").getJSONObject("eventData").getString("reward"));
        // The destination extra makes the activity open the store page for that package and then
        // finish.
        assertEquals("market://details?id=com.example.other", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void trackedEventIsSignedWithThePersistedUid() throws Exception {
        SpilUnityActivityWithPrime game = startGame();
        // Read before tracking, so the checks below show that the same uid signs the event and is
        // returned again by the SDK instance.
        String uid = game.getSpilUID();
        game.trackEvent("levelComplete", params("level", "3"));
        await(() -> backend.eventsNamed("levelComplete").size() == 1);

        Map<String, String> event = backend.eventsNamed("levelComplete").get(0);
        assertEquals("3", new JSONObject(event.get("customData")).getString("level"));
        assertEquals(uid, new JSONObject(event.get("data")).getString("uid"));
        assertEquals(uid, SpilSdk.getInstance(game).getSpilUID());
        // Requests and events share indices, so the raw request for this event sits at the same
        // position.
        String body = backend.requests.get(backend.events.indexOf(event)).body;
        // The signature covers the body up to, but not including, the &sh= parameter.
        String signed = body.substring(0, body.indexOf("&sh="));
        // Recomputes the hash from that prefix, the package name and the uid; it must equal the sh
        // field the backend parsed.
        assertEquals(MessageSH.getSH(signed, game.getPackageName(), uid), event.get("sh"));
        // The body must carry no priv parameter.
        assertFalse(body.contains("priv="));
    }

    @Test
    public void gameConfigIsReplacedByTheBackendsAnswer() throws Exception {
        // Set before the game starts, so the config answer to the session start carries it.
        backend.gameConfig = "{\"maxLevel\":40}";
        // Before any answer arrives the SDK returns 30 for maxLevel.
        assertEquals("30", SpilSdk.getInstance(RuntimeEnvironment.getApplication()).getConfigValue("maxLevel"));
        SpilUnityActivityWithPrime game = startGame();
        // The answer replaces the whole config: getConfigAll holds only the backend's JSON and an
        // unknown key gives null.
        await(() -> "40".equals(game.getConfigValue("maxLevel")));
        assertEquals("{\"maxLevel\":40}", game.getConfigAll());
        assertNull(game.getConfigValue("missing"));
    }

    @Test
    public void packagesAndPromotionsComeFromTheBackend() throws Exception {
        backend.packages = "[{\"packageId\":\"gems_small\",\"price\":\"0.99\"}]";
        backend.promotions = "[{\"packageId\":\"gems_small\",\"discount\":\"50%\"}]";
        SpilUnityActivityWithPrime game = startGame();
        // Packages are not fetched with the session start; they stay null until requestPackages is
        // called.
        assertNull(game.getAllPackages());
        game.requestPackages();
        await(() -> game.getAllPackages() != null);

        // Lookups go by packageId: a known id returns its JSON, an unknown one returns null.
        assertEquals("0.99", new JSONObject(game.getPackage("gems_small")).getString("price"));
        assertEquals("50%", new JSONObject(game.getPromotion("gems_small")).getString("discount"));
        assertNull(game.getPackage("gems_large"));
    }

    @Test
    public void logIsReadAndCleared() throws Exception {
        SpilUnityActivityWithPrime game = startGame();
        // The log already holds the entry written during onCreate.
        assertTrue(game.getLog().contains("Called SpilSdk.onCreate()"));
        game.clearLog();
        assertEquals("", game.getLog());
    }

    @Test
    public void registeredPushIdReachesTheBackend() throws Exception {
        SpilUnityActivityWithPrime game = startGame();
        game.registerDevice("4711");
        // Waits until app_version is stored after the first call; after the second call exactly
        // one registerDevice event is awaited.
        await(() -> game.getSharedPreferences(game.getPackageName(), 0).getInt("app_version", -1) != -1);
        game.registerDevice("4711");
        await(() -> backend.eventsNamed("registerDevice").size() == 1);
        // The registration id sent begins with the given push id followed by a colon.
        assertTrue(new JSONObject(backend.eventsNamed("registerDevice").get(0).get("customData")).getString("registrationId").startsWith("4711:"));

        // The switches write notificationsEnabled at once; each read uses the opposite default, so
        // a missing key fails the check.
        game.disableNotification();
        assertFalse(game.getSharedPreferences(game.getPackageName(), 0).getBoolean("notificationsEnabled", true));
        game.enableNotifications();
        assertTrue(game.getSharedPreferences(game.getPackageName(), 0).getBoolean("notificationsEnabled", false));
    }

    @Test
    public void gameDataUpdateIsSent() throws Exception {
        startGame().updateGameData(params("score", "1200"));
        await(() -> backend.eventsNamed("updateGameData").size() == 1);
        assertEquals("1200", new JSONObject(backend.eventsNamed("updateGameData").get(0).get("customData")).getString("score"));
    }

    @Test
    public void failedEventIsQueuedAndSentAgainOnResume() throws Exception {
        ActivityController<SpilUnityActivityWithPrime> controller = Robolectric.buildActivity(SpilUnityActivityWithPrime.class).setup();
        await(() -> backend.eventsNamed("sessionStart").size() == 1);
        // The next answer is a 502 with an error body, so this purchase fails.
        backend.failNext(502, "{\"error\":\"bad gateway\"}");
        controller.get().trackEvent("purchase", params("item", "boat"));
        // Unity is told that the failed event was queued.
        await(() -> unityMessages("OnResponseReceived").contains("queued"));

        // Pausing and resuming makes the SDK send the queued event again, so the second purchase
        // seen is the resend.
        controller.pause().resume();
        await(() -> backend.eventsNamed("purchase").size() == 2);
        Map<String, String> resent = backend.eventsNamed("purchase").get(1);
        // A resent event carries queued=1 and a retry reason of http_ plus the status code, here
        // 502.
        assertEquals("1", resent.get("queued"));
        assertEquals("http_502", resent.get("retryreason"));
    }

    @Test
    public void failedAnswerWithAnEmptyBodyIsQueued() throws Exception {
        SpilUnityActivityWithPrime game = startGame();
        // A failure whose body is empty is queued as well.
        backend.failNext(503, "");
        game.trackEvent("purchase", params("item", "boat"));
        await(() -> unityMessages("OnResponseReceived").contains("queued"));
    }

    @Test
    public void unauthorizedAnswerDropsTheSpilToken() throws Exception {
        SpilUnityActivityWithPrime game = startGame();
        // Stores a token so the 401 answer has one to drop.
        SpilSdk.getInstance(game).getStorageUtil().putString("spilToken", "token-1");
        backend.failNext(401, "{\"error\":\"login\"}");
        game.trackEvent("openShop", null);
        await(() -> SpilSdk.getInstance(game).getStorageUtil().getString("spilToken", null) == null);
        // The failed request still carried the token; storage loses it only once the 401 answer
        // has been handled.
        assertEquals("token-1", backend.eventsNamed("openShop").get(0).get("spilToken"));
    }

    @Test
    public void onlyEventsAboveTheThresholdAreGzipped() throws Exception {
        SpilUnityActivityWithPrime game = startGame();
        game.trackEvent("small", params("a", "b"));
        StringBuilder large = new StringBuilder();
        // 300 repetitions of 10 characters give a 3000-character value, far larger than the small
        // event's single pair.
        for (int i = 0; i < 300; i++) {
            large.append("0123456789");
        }
        game.trackEvent("large", params("a", large.toString()));
        await(() -> backend.eventsNamed("large").size() == 1);

        // Each event's request is found by index; only the large one was sent gzipped.
        assertFalse(backend.requests.get(backend.events.indexOf(backend.eventsNamed("small").get(0))).gzipped);
        assertTrue(backend.requests.get(backend.events.indexOf(backend.eventsNamed("large").get(0))).gzipped);
    }

    @Test
    public void overlayEventReachesUnityAndCloseFinishes() throws Exception {
        SpilUnityActivityWithPrime game = startGame();
        // Calls the web-view bridge directly, with the listener name overlayListener.
        JavascriptBridge bridge = new JavascriptBridge(game, "overlayListener");
        bridge.onEventReceived("{\"name\":\"splashScreen\",\"type\":\"overlay\"}");
        // An overlay event without a close action leaves the activity running.
        assertFalse(game.isFinishing());
        bridge.onEventReceived("{\"name\":\"splashScreen\",\"type\":\"overlay\",\"action\":\"close\",\"data\":{\"item\":\"boat\"}}");
        // Advances the main looper's clock by 200 ms, so work posted for the close runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        // The close event's data reaches Unity, and the activity finishes.
        assertTrue(unityMessages("OnResponseReceived").contains("\"item\":\"boat\""));
        assertTrue(game.isFinishing());
    }
}
