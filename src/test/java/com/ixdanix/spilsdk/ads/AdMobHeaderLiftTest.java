/*
 * Exercises AdMob and HeaderLift ads: the backend's ad provider list starts them when the game
 * starts, later advertisement answers show or hide banners, and the activity's requestAd and
 * playVideo calls open the overlay activities. A local Tunnl config server answers HeaderLift's
 * config request, and MobileAds.requests records every ad load as a unit and request pair, which
 * loads() searches newest first. Before each test both managers are reset and the load record is
 * emptied, so no ad carries over between tests; after each test, settle() drains background tasks
 * before the config server stops.
 */
package com.ixdanix.spilsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ixdanix.spilsdk.BackendTestBase;
import com.ixdanix.spilsdk.SpilUnityActivityWithPrime;
import com.ixdanix.spilsdk.ads.admob.AdMobAdActivity;
import com.ixdanix.spilsdk.ads.admob.AdMobManager;
import com.ixdanix.spilsdk.ads.headerlift.HeaderLiftActivity;
import com.ixdanix.spilsdk.ads.headerlift.HeaderLiftManager;
import com.ixdanix.spilsdk.ads.headerlift.HeaderLiftRequestListener;
import com.ixdanix.spilsdk.models.ads.headerlift.TunnlConfig;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.TunnlServer;

/**
 * AdMob and HeaderLift as the game drives them: started by the backend's advertisement answer,
 * then through the host activity's ad calls.
 */
public class AdMobHeaderLiftTest extends BackendTestBase {

    /**
     * Provider answer naming an AdMob app and one unit for each ad type; tests wait on loads of
     * these units to know that AdMob has started.
     */
    private static final String ADMOB = "{\"AdMob\":{\"appId\":\"ca-app\",\"bannerAdUnitId\":\"am-banner\","
            + "\"interstitialAdUnitId\":\"am-inter\",\"rewardVideoAdUnitId\":\"am-reward\"}}";

    private TunnlServer tunnl;
    /**
     * Set by startGame; backendAnswers and banner read it.
     */
    private SpilUnityActivityWithPrime game;

    @Before
    public void startTunnl() throws Exception {
        // Resets the singleton managers so ads and state from an earlier test do not carry over.
        AdMobManager.getInstance().resetAdMobManager(UnityPlayer.currentActivity);
        HeaderLiftManager.getInstance().resetHeaderLiftManager();
        // Clears the load record under the same lock that loads() reads it with.
        synchronized (MobileAds.class) {
            MobileAds.requests.clear();
        }
        tunnl = new TunnlServer();
        tunnl.start();
        // The SDK takes the config server address from this property.
        System.setProperty("spilsdk.tunnlUrl", tunnl.url());
        // Config keyed by package name: a 320x50 banner with the targeting pair k=v, plus
        // interstitial and rewarded units; tests expect loads for these units under network code
        // 1234, as /1234/ followed by the unit.
        tunnl.configs.put(RuntimeEnvironment.getApplication().getPackageName(), "{\"accountId\":\"acct-1\",\"networkCode\":\"1234\","
                + "\"banner\":{\"adUnitId\":\"hl_banner\",\"configId\":\"cfg-b\",\"size\":[320,50],\"targeting\":[[\"k\",\"v\"]]},"
                + "\"interstitial\":{\"adUnitId\":\"hl_inter\",\"configId\":\"cfg-i\",\"targeting\":[]},"
                + "\"rewarded\":{\"adUnitId\":\"hl_reward\",\"targeting\":[]}}");
    }

    @After
    public void stopTunnl() throws Exception {
        // Drains work first, so answers still in flight don't reach a stopped server.
        settle();
        tunnl.stop();
        System.clearProperty("spilsdk.tunnlUrl");
    }

    /** Lets the background tasks under way finish and their answers come back. */
    private static void settle() throws Exception {
        // execute() uses the serial executor, so the empty task finishes only after tasks queued
        // before it; idling then delivers their results, and the second round covers tasks that
        // those results started.
        for (int i = 0; i < 2; i++) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... nothing) {
                    return null;
                }
            }.execute().get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the game with the backend naming these ad providers, and waits for their ads. */
    private void startGame(String adProviders, String... loadedUnits) throws Exception {
        // Set before the activity starts, so the answer to the session start carries these
        // providers.
        backend.adProviders = adProviders;
        game = Robolectric.buildActivity(SpilUnityActivityWithPrime.class).setup().get();
        // Waits until every listed unit has a recorded load; with no units listed, the condition
        // holds at once.
        await(() -> {
            for (String unit : loadedUnits) {
                if (loads(unit) == null) {
                    return false;
                }
            }
            return true;
        });
        // Runs main-thread work posted by the loads before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last ad request made for this ad unit. */
    private static Object loads(String unit) {
        synchronized (MobileAds.class) {
            // Searches from the end, so the newest load for the unit is returned; each entry is a
            // unit and its request.
            for (int i = MobileAds.requests.size() - 1; i >= 0; i--) {
                if (unit.equals(MobileAds.requests.get(i)[0])) {
                    return MobileAds.requests.get(i)[1];
                }
            }
        }
        return null;
    }

    /** The backend's next answer is this advertisement answer. */
    private void backendAnswers(String action, String data) {
        // Stages a 200 answer whose body is an advertisement action, then tracks an event so that
        // the answer is delivered.
        backend.failNext(200, "{\"name\":\"advertisement\",\"type\":\"advertisement\",\"action\":\"" + action + "\",\"data\":" + data + "}");
        game.trackEvent("levelComplete", null);
    }

    private <T extends View> T banner(Class<T> type) {
        // Banner views sit in the first child of the content view; this returns the first child of
        // the given class, or null.
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (type.isInstance(frame.getChildAt(i))) {
                return type.cast(frame.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void adMobBannerWithSizeAndPositionIsShownAndHidden() throws Exception {
        startGame(ADMOB, "am-inter");
        // A LARGE_BANNER at the top: once loaded, Unity hears AdAvailable for banner while the
        // view stays GONE.
        backendAnswers("show", "{\"AdMob\":{\"adType\":\"banner\",\"position\":\"TOP\",\"adSize\":\"LARGE_BANNER\"}}");
        await(() -> unityMessages("AdAvailable").contains("banner"));
        AdView banner = banner(AdView.class);
        assertSame(AdSize.LARGE_BANNER, banner.adSize);
        // TOP places the banner at the top, centred horizontally.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.GONE, banner.getVisibility());

        // requestAd shows the loaded banner straight away, within the call.
        game.requestAd("AdMob", "banner", false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A hide answer makes the banner GONE again.
        backendAnswers("hide", "{\"AdMob\":{\"adType\":\"banner\"}}");
        await(() -> banner.getVisibility() == View.GONE);
        // The newest load of all is for the banner unit.
        assertEquals("am-banner", MobileAds.requests.get(MobileAds.requests.size() - 1)[0]);
    }

    @Test
    public void adMobBannerPlacedBeforeAnyBannerWasStartedLeavesTheGameRunning() throws Exception {
        // Provider answer without a banner unit.
        startGame("{\"AdMob\":{\"appId\":\"ca-app\",\"interstitialAdUnitId\":\"am-inter\"}}", "am-inter");
        backendAnswers("show", "{\"AdMob\":{\"adType\":\"banner\",\"position\":\"TOP\"}}");
        // Lets the show answer be handled fully before checking that no banner view was added.
        settle();
        assertNull(banner(AdView.class));
        // The interstitial still opens and finishes afterwards, so the game kept running.
        game.requestAd("AdMob", "interstitial", false);
        open(AdMobAdActivity.class);
        await(() -> unityMessages("AdFinished").contains("AdMob"));
    }

    @Test
    public void adMobInterstitialIsShownAndClosed() throws Exception {
        startGame(ADMOB, "am-inter");
        game.requestAd("AdMob", "interstitial", false);
        AdMobAdActivity overlay = open(AdMobAdActivity.class);
        await(() -> unityMessages("AdFinished").contains("AdMob"));
        // AdFinished reports network, type and reason as a JSON object, checked in this key order.
        assertEquals("{\"network\":\"AdMob\",\"type\":\"interstitial\",\"reason\":\"close\"}", lastFinished().toString());
        assertTrue(overlay.isFinishing());
        await(() -> backend.eventsNamed("interstitialDidClose").size() == 1);
        // Display and close are each tracked once.
        assertEquals(1, backend.eventsNamed("interstitialDidDisplay").size());
    }

    @Test
    public void adMobRewardVideoRewardReachesUnityOnce() throws Exception {
        startGame(ADMOB, "am-reward");
        game.requestAd("AdMob", "rewardVideo", false);
        await(() -> unityMessages("AdAvailable").contains("rewardVideo"));
        game.playVideo();
        AdMobAdActivity overlay = open(AdMobAdActivity.class);
        await(() -> unityMessages("AdFinished").contains("AdMob"));
        // The reward sent is 10 coins; the manager's stored reward is null afterwards, so it can't
        // be paid again.
        assertEquals("{\"currencyName\":\"coins\",\"currencyId\":\"coins\",\"reward\":\"10\"}", lastFinished().getJSONObject("reward").toString());
        assertTrue(overlay.isFinishing());
        assertNull(AdMobManager.getInstance().getVideoReward());
        await(() -> backend.eventsNamed("rewardVideoDidClose").size() == 1);
    }

    @Test
    public void adMobAdsNotLoadedAreReportedNotAvailable() throws Exception {
        startGame(ADMOB, "am-inter", "am-reward");
        // Staged before the requests below, so their loads fail.
        MobileAds.failNextLoad(3);
        game.requestAd("AdMob", "banner", false);
        // Unity hears exactly one AdNotAvailable, for banner, and the banner view is left
        // INVISIBLE rather than GONE.
        await(() -> unityMessages("AdNotAvailable").equals("banner\n"));
        assertEquals(View.INVISIBLE, banner(AdView.class).getVisibility());

        // The first playVideo still opens the overlay; after it finishes, a second playVideo adds
        // rewardVideo to AdNotAvailable and sends a rewardVideoNotAvailable event.
        game.requestAd("AdMob", "rewardVideo", false);
        game.playVideo();
        open(AdMobAdActivity.class);
        await(() -> unityMessages("AdFinished").contains("AdMob"));
        game.playVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("banner\nrewardVideo\n", unityMessages("AdNotAvailable"));
        await(() -> backend.eventsNamed("rewardVideoNotAvailable").size() == 1);
    }

    @Test
    public void headerLiftServesEachAdTypeFromTheTunnlConfig() throws Exception {
        // HeaderLift with an empty object; the loads awaited combine the network code and the unit
        // names from the Tunnl config.
        startGame("{\"HeaderLift\":{}}", "/1234/hl_inter", "/1234/hl_reward");
        // The config was fetched from the /opphb path.
        assertEquals("/opphb", tunnl.lastRequest().path);

        backendAnswers("show", "{\"HeaderLift\":{\"adType\":\"banner\",\"adSize\":\"MEDIUM_RECTANGLE\"}}");
        await(() -> unityMessages("AdAvailable").contains("banner"));
        game.requestAd("HeaderLift", "banner", false);
        PublisherAdView banner = banner(PublisherAdView.class);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The answer's MEDIUM_RECTANGLE takes the place of the config's 320x50 size.
        assertSame(AdSize.MEDIUM_RECTANGLE, banner.adSizes[0]);
        // The config's targeting pair k=v is set as custom targeting on the banner request.
        assertEquals("v", ((PublisherAdRequest) loads("/1234/hl_banner")).customTargeting.get("k"));

        game.requestAd("HeaderLift", "interstitial", false);
        HeaderLiftActivity overlay = open(HeaderLiftActivity.class);
        await(() -> unityMessages("AdFinished").contains("interstitial"));
        assertTrue(overlay.isFinishing());

        game.requestAd("HeaderLift", "rewardVideo", false);
        game.playVideo();
        overlay = open(HeaderLiftActivity.class);
        await(() -> unityMessages("AdFinished").contains("rewardVideo"));
        assertEquals("10", lastFinished().getJSONObject("reward").getString("reward"));
        assertTrue(overlay.isFinishing());
        await(() -> backend.eventsNamed("rewardVideoDidClose").size() == 1);
        // Interstitial display was tracked once over the whole run.
        assertEquals(1, backend.eventsNamed("interstitialDidDisplay").size());
    }

    @Test
    public void headerLiftConfigServerFailuresAreReportedOnceEach() throws Exception {
        // Starts with no providers, so HeaderLift starts only through the calls below.
        startGame("{}");
        final List<ErrorCodes> errors = Collections.synchronizedList(new ArrayList<ErrorCodes>());
        HeaderLiftRequestListener listener = new HeaderLiftRequestListener() {
            @Override
            public void Success(TunnlConfig config) {
            }

            @Override
            public void Error(ErrorCodes errorCodes) {
                errors.add(errorCodes);
            }
        };
        // First failure: a 503 with an empty body.
        tunnl.failNext(503, "");
        HeaderLiftManager.getInstance().initialise(game, listener);
        await(() -> errors.size() == 1);
        // Second failure: a 200 whose body is not a JSON config, also reported as
        // ConfigServerError.
        tunnl.failNext(200, "<html>maintenance</html>");
        HeaderLiftManager.getInstance().initialise(game, listener);
        await(() -> errors.size() == 2);
        settle();
        // After settling, exactly two requests reached the server, so neither failure was retried
        // and the manager stays uninitialised.
        assertEquals(2, tunnl.requests.size());
        assertEquals("[ConfigServerError, ConfigServerError]", errors.toString());
        assertFalse(HeaderLiftManager.getInstance().initialised);
    }

    @Test
    public void headerLiftOverlayCancelDismissesTheRewardVideo() throws Exception {
        startGame("{\"HeaderLift\":{}}", "/1234/hl_reward");
        game.requestAd("HeaderLift", "rewardVideo", false);
        game.playVideo();
        // The overlay is then built with create() only, so it never reaches resume.
        shadowOf(Looper.getMainLooper()).idle();
        // The player cancels before the video has come up
        HeaderLiftActivity overlay = Robolectric.buildActivity(HeaderLiftActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) overlay.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the overlay layout is clicked as the cancel control: the video ends
        // with reason dismiss, and a rewardVideoDidNotDisplay event follows.
        layout.getChildAt(1).performClick();
        assertEquals("{\"network\":\"HeaderLift\",\"type\":\"rewardVideo\",\"reason\":\"dismiss\"}\n", unityMessages("AdFinished"));
        assertTrue(overlay.isFinishing());
        await(() -> backend.eventsNamed("rewardVideoDidNotDisplay").size() == 1);
    }

    @Test
    public void storedConsentTurnsNonPersonalisedAdsOnAndOff() throws Exception {
        startGame(ADMOB, "am-inter");
        // With no stored consent, loads carry npa=1 in the AdMob extras.
        assertEquals("1", ((AdMobExtras) ((AdRequest) loads("am-inter")).networkExtras.get(0)).extras.getString("npa"));

        // After gdprStatus 3 is stored, the next load, for the banner, carries npa=0.
        game.getSharedPreferences(game.getPackageName(), 0).edit().putInt("gdprStatus", 3).commit();
        game.requestAd("AdMob", "banner", false);
        await(() -> loads("am-banner") != null);
        assertEquals("0", ((AdMobExtras) ((AdRequest) loads("am-banner")).networkExtras.get(0)).extras.getString("npa"));
    }
}
