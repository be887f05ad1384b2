/*
 * Drives VeediBridge and PlayerActivity against a local VeediServer that knows one game with id 7,
 * developer 3 and two levels. AsyncTask work runs inline, and its results arrive when the main
 * looper is idled. Before every test, setUp resets the static VeediUtils state, the recorded Unity
 * messages and the bridge's context, since these outlive a single test. The tests cover loading
 * the settings, opening a level, the preroll ad, calls from the page's JavaScript interface, and
 * behaviour with no network.
 */
package com.callevex.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.time.Duration;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.VeediServer;

@RunWith(RobolectricTestRunner.class)
public class VeediTest {

    /**
     * A level's page URL is this base plus the game id and the level's unique_id: level 2 of game
     * 7 gives 7/502.html?os=android.
     */
    private static final String PLAYER = "https://www.player-stream.example/mobile/v1.3/player/";

    private final VeediServer server = new VeediServer();
    private Activity unity;
    private VeediBridge bridge;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Levels count from 1 in listed order, so levels 1 and 2 are available and 0 and 3 are
        // not. Orientation and admob_unit_id are checked by the player tests.
        server.addGame(new JSONObject("{game_id:7, developer_id:3, levels:[{unique_id:501},{unique_id:502}],"
                + " debug_state:0, orientation:'portrait', preroll:true, postroll:true, autoplay:true, show_ads:true,"
                + " admob_unit_id:'ca-app-pub-3/7'}"));
        // The address is static, so every request in VeediUtils goes to this test's server.
        VeediUtils.server_address = server.getAddress();
        // The settings request runs on the calling thread; its result still comes through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // All of these statics survive between tests, so each is set back to its starting value.
        VeediUtils.is_veedi_data_retrieved = false;
        VeediUtils.is_failed_to_connect = false;
        VeediUtils.gamePreferences = null;
        VeediUtils.adType = "preroll";
        VeediUtils.setPlayerRef(null);
        // messages records each send to Unity as an {object, method, message} array, and
        // assertMessages compares against it.
        UnityPlayer.messages.clear();
        unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        bridge = VeediBridge.instance();
        // VeediBridge.instance() is shared, so it is pointed at the new Unity activity on each
        // run.
        bridge.setContext(unity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initVeediLoadsTheGameSettings() {
        // Developer 4 does not match the game's developer 3. The request still reaches
        // /games/7/settings, but the player stays unloaded.
        bridge.initVeedi(7, 4);
        idle();
        assertEquals("/games/7/settings", server.lastRequest().path);
        assertFalse(bridge.isVeediLoaded());
        assertFalse(bridge.isLevelAvailable(1));

        bridge.initVeedi(7, 3);
        idle();
        assertTrue(bridge.isVeediLoaded());
        assertTrue(bridge.isLevelAvailable(2));
        assertFalse(bridge.isLevelAvailable(3));
        assertFalse(bridge.isLevelAvailable(0));

        // A game the server does not know leaves the player not loaded, not on the last game.
        bridge.initVeedi(8, 3);
        idle();
        assertFalse(bridge.isVeediLoaded());

        // An unreachable server is a failed connection, which the player retries later.
        server.stop();
        // With the server stopped the request cannot connect, and the bridge sets
        // is_failed_to_connect instead of the loaded flag.
        bridge.initVeedi(7, 3);
        idle();
        assertTrue(VeediUtils.is_failed_to_connect);
    }

    @Test
    public void startPlayerActivityOpensTheLevelAndTellsUnity() {
        PlayerActivity player = openPlayer(2);

        // Level 2 maps to unique_id 502, which gives PLAYER + "7/502.html?os=android".
        assertEquals(PLAYER + "7/502.html?os=android", lastUrl(player));
        // The game's 'portrait' orientation becomes SCREEN_ORIENTATION_SENSOR_PORTRAIT.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, player.getRequestedOrientation());
        // Unity must receive exactly these two messages, in this order.
        assertMessages(new String[]{"VeediSDK", "onVeediInvoked", ""},
                new String[]{"VeediSDK", "onCustomCallBackReceived", "TEST MESSAGE 1"});
    }

    @Test
    public void prerollAdPlaysBeforeTheVideoAndItsClickIsCounted() {
        // Requests are cleared so the count covers only this player. clickNextShow marks the next
        // shown ad as clicked.
        MobileAds.requests.clear();
        InterstitialAd.clickNextShow();
        PlayerActivity player = openPlayer(1);
        PlayerActivity.JavaScriptInterface page = page(player);
        // The ad of the game's unit was shown; its close loaded the next one.
        assertEquals(2, MobileAds.requests.size());
        assertEquals("ca-app-pub-3/7", MobileAds.requests.get(1)[0]);

        page.playerReady();
        // Advancing the looper clock 500 ms runs the delayed work that follows playerReady, which
        // ends by loading the play command.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("javascript:window.oNative.methods.play()", lastUrl(player));
        // getCTR reports the counted click once and then resets, so the first read is 1 and the
        // next is 0.
        assertEquals(1, page.getCTR());
        assertEquals(0, page.getCTR());
    }

    @Test
    public void pageCallsReachThePlayerAndUnity() throws Exception {
        PlayerActivity player = openPlayer(1);
        PlayerActivity.JavaScriptInterface page = page(player);

        page.checkConnection();
        idle();
        assertEquals("javascript:window.oNative.methods.connected();", lastUrl(player));

        page.chapterStarted(0);
        page.chapterFinished(0);
        // The page numbers chapters from 0, and the watched set stores them from 1: chapter 0
        // becomes 1.
        assertEquals(Set.of(1), VeediUtils.chapters_watched);

        // The page calls from the JavaScript bridge thread: the WebView is only touched on the UI thread.
        Thread bridgeThread = new Thread(() -> page.showMidroll(1));
        bridgeThread.start();
        bridgeThread.join();
        assertEquals("javascript:window.oNative.methods.connected();", lastUrl(player));
        idle();
        assertEquals(PLAYER + "7/502.html?os=android", lastUrl(player));
        // The midroll ad has closed, so the reloaded page hears that the midroll is done.
        shadowOf(player.webView).getWebViewClient().onPageFinished(player.webView, lastUrl(player));
        assertEquals("javascript:window.oNative.methods.midrollCompleted();", lastUrl(player));

        UnityPlayer.messages.clear();
        page.closePlayer();
        // closePlayer finishes the activity at once. The onVeediClosed message only arrives after
        // the looper is idled.
        assertTrue(player.isFinishing());
        idle();
        assertMessages(new String[]{"VeediSDK", "onVeediClosed", ""});
    }

    @Test
    public void noConnection() {
        PlayerActivity player = openPlayer(1);
        // The request count taken here shows that none of the offline calls below reach the
        // server.
        int requests = server.requests.size();
        UnityPlayer.messages.clear();
        ConnectivityManager connectivity = (ConnectivityManager) unity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what the code treats as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        page(player).checkConnection();
        idle();
        assertEquals("javascript:window.oNative.methods.noConnection();", lastUrl(player));
        // Offline, startPlayerActivity starts no activity.
        bridge.startPlayerActivity(1);
        assertNull(shadowOf(unity).getNextStartedActivity());
        // Offline, initVeedi sets the failed flag at once and sends no request.
        bridge.initVeedi(7, 3);
        assertTrue(VeediUtils.is_failed_to_connect);
        assertEquals(requests, server.requests.size());
        assertTrue(UnityPlayer.messages.isEmpty());

        // With the connection back, the next player reads the settings again.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, opening a player again must clear the failed flag and make exactly one new
        // request.
        openPlayer(1);
        assertFalse(VeediUtils.is_failed_to_connect);
        assertEquals(requests + 1, server.requests.size());
    }

    @Test
    public void playerClosesWhenTheSettingsNeverLoaded() {
        ConnectivityManager connectivity = (ConnectivityManager) unity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        Intent intent = new Intent(unity, PlayerActivity.class);

        // Offline: the failed connection closes the player.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        bridge.initVeedi(7, 3);
        // Only create() runs, so the decision to finish is made in onCreate.
        assertTrue(Robolectric.buildActivity(PlayerActivity.class, intent).create().get().isFinishing());
        assertEquals("Unable to load player, please check your network connection", ShadowToast.getTextOfLatestToast());

        // Back online, but with no settings to load again from, the player still closes.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, this test never loaded settings, so the player still finishes and the
        // failed flag stays set.
        assertTrue(Robolectric.buildActivity(PlayerActivity.class, intent).create().get().isFinishing());
        assertTrue(VeediUtils.is_failed_to_connect);
    }

    /**
     * Loads the settings only if they are not loaded yet. It then opens the level through the
     * bridge and builds the activity from the intent the bridge started.
     */
    private PlayerActivity openPlayer(int level) {
        if (!bridge.isVeediLoaded()) {
            bridge.initVeedi(7, 3);
            idle();
        }
        bridge.startPlayerActivity(level);
        Intent intent = shadowOf(unity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        idle();
        return player;
    }

    private static PlayerActivity.JavaScriptInterface page(PlayerActivity player) {
        // The page reaches the player through the interface registered under "veedijsinterface".
        return (PlayerActivity.JavaScriptInterface) shadowOf(player.webView).getJavascriptInterface("veedijsinterface");
    }

    private static String lastUrl(PlayerActivity player) {
        return shadowOf(player.webView).getLastLoadedUrl();
    }

    private static void assertMessages(String[]... expected) {
        List<String[]> messages = UnityPlayer.messages;
        // The count and the order of messages must both match exactly.
        assertEquals(expected.length, messages.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(List.of(expected[i]), List.of(messages.get(i)));
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
