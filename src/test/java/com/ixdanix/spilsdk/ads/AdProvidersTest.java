/*
 * Checks Chartboost, DFP and Fyber as the game drives them: startProviders starts all three with
 * fixed ids, requestAd and playVideo go through each provider, and results are read from Unity's
 * message record, the libraries' static fields and the backend's events. Before each test the
 * Chartboost and DFP managers are reset and a game is started, then awaited until its sessionStart
 * reaches the backend. AdAvailable and AdNotAvailable lines pile up over a test, so later waits
 * compare the whole text.
 */
package com.ixdanix.spilsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.fyber.Fyber;
import com.fyber.ads.FyberAdActivity;
import com.google.android.gms.ads.MobileAds;
import com.ixdanix.spilsdk.BackendTestBase;
import com.ixdanix.spilsdk.SpilUnityActivityWithPrime;
import com.ixdanix.spilsdk.ads.chartboost.ChartBoostManager;
import com.ixdanix.spilsdk.ads.dfp.DFPAdActivity;
import com.ixdanix.spilsdk.ads.dfp.DFPManager;
import com.ixdanix.spilsdk.ads.fyber.FyberActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Chartboost, DFP and Fyber as the game drives them through the host activity's ad calls and the
 * backend's advertisement answers.
 */
public class AdProvidersTest extends BackendTestBase {

    private SpilUnityActivityWithPrime game;

    @Before
    public void startGame() throws Exception {
        ChartBoostManager.getInstance().resetChartBoostManager();
        DFPManager.getInstance().resetDFPManager();
        game = Robolectric.buildActivity(SpilUnityActivityWithPrime.class).setup().get();
        await(() -> backend.eventsNamed("sessionStart").size() == 1);
    }

    /**
     * Starts all three providers with the game activity, then idles the main looper so work they
     * post runs.
     */
    private void startProviders() {
        game.startChartboost("cb-app", "cb-signature");
        game.startDFP("/dfp/unit");
        game.startFyber("fyber-app", "fyber-token");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsEachProviderWithTheGamesActivity() throws Exception {
        startProviders();
        // Waits until Chartboost reports a reward video for the SDK's location.
        await(() -> Chartboost.hasRewardedVideo("SpilSDK-RewardVideo"));
        assertEquals("cb-app", Chartboost.appId);
        // The consent passed to Chartboost is NO_BEHAVIORAL.
        assertEquals(Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL, Chartboost.piDataUseConsent);
        assertSame(game, Fyber.started.activity);
        assertEquals("fyber-token", Fyber.started.securityToken);
        // startFyber passes no custom parameters.
        assertTrue(Fyber.started.parameters.isEmpty());
        // The newest ad load is DFP's, for the unit passed in.
        Object[] load = MobileAds.requests.get(MobileAds.requests.size() - 1);
        assertEquals("/dfp/unit", load[0]);
    }

    @Test
    public void interstitialIsAvailableShownAndClosed() throws Exception {
        startProviders();
        // Chartboost shows the interstitial without an overlay activity; AdFinished spells its
        // network ChartBoost.
        game.requestAd("Chartboost", "interstitial", false);
        await(() -> unityMessages("AdFinished").contains("ChartBoost"));
        assertEquals("interstitial\n", unityMessages("AdAvailable"));
        assertEquals("{\"network\":\"ChartBoost\",\"type\":\"interstitial\",\"reason\":\"close\"}", lastFinished().toString());

        game.requestAd("DFP", "interstitial", false);
        shadowOf(Looper.getMainLooper()).idle();
        // DFP opens its own overlay activity, which finishes on close.
        DFPAdActivity dfpOverlay = open(DFPAdActivity.class);
        await(() -> unityMessages("AdFinished").contains("DFP"));
        assertTrue(dfpOverlay.isFinishing());

        game.requestAd("Fyber", "interstitial", false);
        // AdAvailable now holds two interstitial lines, one from Chartboost and one from Fyber.
        await(() -> unityMessages("AdAvailable").equals("interstitial\ninterstitial\n"));
        game.playVideo();
        FyberActivity fyberOverlay = open(FyberActivity.class);
        // The overlay started Fyber's ad activity; returning RESULT_OK from it closes the
        // interstitial.
        Intent fyberAd = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(fyberOverlay).receiveResult(fyberAd, Activity.RESULT_OK, null);
        assertEquals("{\"network\":\"Fyber\",\"type\":\"interstitial\",\"reason\":\"close\"}", lastFinished().toString());
        assertTrue(fyberOverlay.isFinishing());

        // Two interstitialDidClose and two interstitialDidDisplay events are expected from the
        // three shows.
        await(() -> backend.eventsNamed("interstitialDidClose").size() == 2);
        assertEquals(2, backend.eventsNamed("interstitialDidDisplay").size());
    }

    @Test
    public void rewardVideoRewardReachesUnity() throws Exception {
        startProviders();
        game.requestAd("Chartboost", "rewardVideo", false);
        game.playVideo();
        await(() -> unityMessages("AdFinished").contains("ChartBoost"));
        assertEquals("10", lastFinished().getJSONObject("reward").getString("reward"));
        assertEquals("close", lastFinished().getString("reason"));

        game.requestAd("DFP", "rewardVideo", false);
        await(() -> unityMessages("AdAvailable").equals("rewardVideo\nrewardVideo\n"));
        game.playVideo();
        shadowOf(Looper.getMainLooper()).idle();
        DFPAdActivity dfpOverlay = open(DFPAdActivity.class);
        await(() -> unityMessages("AdFinished").contains("DFP"));
        assertEquals("{\"currencyName\":\"coins\",\"currencyId\":\"coins\",\"reward\":\"10\"}", lastFinished().getJSONObject("reward").toString());
        assertTrue(dfpOverlay.isFinishing());
        // The manager holds no reward once it has been delivered.
        assertEquals(null, DFPManager.getInstance().getVideoReward());

        game.requestAd("Fyber", "rewardVideo", false);
        await(() -> unityMessages("AdAvailable").equals("rewardVideo\nrewardVideo\nrewardVideo\n"));
        game.playVideo();
        // Fyber's video needs two screens: the SDK's overlay, then the ad activity that it starts.
        FyberActivity fyberOverlay = open(FyberActivity.class);
        open(FyberAdActivity.class);
        await(() -> unityMessages("AdFinished").contains("Fyber"));
        assertEquals("10", lastFinished().getJSONObject("reward").getString("reward"));
        assertTrue(fyberOverlay.isFinishing());
        // One rewardVideoDidClose event is expected over all three videos.
        await(() -> backend.eventsNamed("rewardVideoDidClose").size() == 1);
    }

    @Test
    public void missingAdsAreReportedNotAvailable() throws Exception {
        // With no provider started, playVideo reports rewardVideo not available at once.
        game.playVideo();
        assertEquals("rewardVideo\n", unityMessages("AdNotAvailable"));

        startProviders();
        // Staged before the requests, so the Fyber interstitial load and the DFP reward video
        // loads fail.
        FyberAdActivity.failNextLoad();
        game.requestAd("Fyber", "interstitial", false);
        MobileAds.failNextLoad(3);
        game.requestAd("DFP", "rewardVideo", false);
        // Waits for three lines: the first one plus one from each failed load.
        await(() -> unityMessages("AdNotAvailable").split("\n").length == 3);
        game.playVideo();
        shadowOf(Looper.getMainLooper()).idle();
        // playVideo after the failed DFP load adds a fourth line, and no AdStart was ever sent.
        assertEquals("rewardVideo\ninterstitial\nrewardVideo\nrewardVideo\n", unityMessages("AdNotAvailable"));
        assertEquals("", unityMessages("AdStart"));
    }

    @Test
    public void moreAppsArePlayed() throws Exception {
        startProviders();
        // More apps go through Chartboost; here AdFinished names the network Chartboost with a
        // lower-case b.
        game.playMoreApps();
        await(() -> unityMessages("AdFinished").contains("moreApps"));
        assertEquals("moreApps\n", unityMessages("AdAvailable"));
        assertEquals("{\"network\":\"Chartboost\",\"type\":\"moreApps\",\"reason\":\"close\"}", lastFinished().toString());
    }

    @Test
    public void backendsAdvertisementAnswerStartsAndShowsProviders() throws Exception {
        // Backend answer naming Chartboost and Fyber; Fyber's customTargeting becomes its start
        // parameters.
        backend.adProviders = "{\"Chartboost\":{\"appId\":\"cb-backend\",\"appSignature\":\"cb-sig\"},"
                + "\"Fyber\":{\"appId\":\"fyber-backend\",\"token\":\"t\",\"customTargeting\":{\"level\":\"3\"}}}";
        // A second game activity replaces the one from the @Before method; its sessionStart is the
        // second one recorded.
        game = Robolectric.buildActivity(SpilUnityActivityWithPrime.class).setup().get();
        await(() -> Fyber.started != null && "fyber-backend".equals(Fyber.started.appId));
        assertEquals("cb-backend", Chartboost.appId);
        assertEquals("3", Fyber.started.parameters.get("level"));

        // Waits for a Chartboost interstitial and both session starts, so the answer staged below
        // goes to levelComplete and not to a session start.
        await(() -> Chartboost.hasInterstitial("SpilSDK-Interstitial") && backend.eventsNamed("sessionStart").size() == 2);
        // A show answer for a Chartboost interstitial, which is shown and closed with no further
        // call from the test.
        backend.failNext(200, "{\"name\":\"show\",\"type\":\"advertisement\",\"action\":\"show\",\"data\":{\"Chartboost\":{\"adType\":\"interstitial\"}}}");
        game.trackEvent("levelComplete", null);
        await(() -> backend.eventsNamed("interstitialDidClose").size() == 1);
        assertEquals("{\"network\":\"ChartBoost\",\"type\":\"interstitial\",\"reason\":\"close\"}", lastFinished().toString());
    }
}
