package com.callevex.im;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Veedi state shared by VeediBridge and PlayerActivity: the game settings loaded from the Veedi
 * server, the player session and the messages to Unity.
 */
public class VeediUtils {

	static final String LOG_TAG = "Veedi";
	static final String DEFUALT_CALL_BACK_EVENTS_OBJECT = "VeediSDK";

	/*
	 * Address (host:port) of the Veedi server the game settings are read from; the tests point it
	 * at the Veedi server stand-in
	 */
	public static String server_address = "";

	/*
	 * Veedi related fields
	 */
	static String adType = "preroll";
	/**
	 * The Unity object that receives onVeediInvoked and onVeediClosed. It starts as "VeediSDK".
	 */
	static String calling_object_name = DEFUALT_CALL_BACK_EVENTS_OBJECT;
	static HashSet<Integer> chapters_watched;
	static int gameLevel;
	static GamePreferences gamePreferences;
	static boolean is_failed_to_connect;
	static boolean is_veedi_data_retrieved;
	static boolean show_ads;
	static WebView player_web_view;
	private static PlayerActivity player;
	private static InterstitialAd interstitial;
	/**
	 * Atomic, so a click added by the ad listener and the read-and-clear in resetCTR never
	 * interleave.
	 */
	private static final AtomicInteger ad_clicks = new AtomicInteger();

	/**
	 * Loads the settings of the game from the Veedi server in the background
	 */
	public VeediUtils(Context context, final int gameId, final int developerId) {
		// With no connection no request is made, and settings from an earlier load, if any, stay
		// in place.
		if (haveNetworkConnection(context) == false) {
			Log.w(LOG_TAG, "No internet connection, veedi data not loaded");
			is_failed_to_connect = true;
			return;
		}
		new AsyncTask<Void, Void, String>() {
			boolean connect_failed;

			@Override
			protected String doInBackground(Void... params) {
				try {
					HttpsURLConnection connection = (HttpsURLConnection) new URL("https://"
							+ server_address + "/games/" + gameId + "/settings?developer_id="
							+ developerId).openConnection();
					// The connection must open within 4 s and each read may wait at most 8 s.
					// Otherwise the IOException below marks the load as failed.
					connection.setConnectTimeout(4000);
					connection.setReadTimeout(8000);
					// A non-200 answer yields null but leaves connect_failed false: the server was
					// reached and simply had no settings.
					if (connection.getResponseCode() != HttpsURLConnection.HTTP_OK) {
						Log.e(LOG_TAG, "veedi data not found for game " + gameId + " developer "
								+ developerId + ", response code " + connection.getResponseCode());
						return null;
					}
					StringBuilder sb = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String line;
					// Line breaks are dropped, which is harmless because JSON needs none outside
					// strings.
					while ((line = reader.readLine()) != null)
						sb.append(line);
					reader.close();
					return sb.toString();
				} catch (IOException e) {
					Log.e(LOG_TAG, "Unable to reach veedi server: " + e.getMessage());
					connect_failed = true;
					return null;
				}
			}

			@Override
			protected void onPostExecute(String result) {
				// Runs on the main thread. Both flags are set afresh on every load, and the data
				// counts as retrieved only once it has parsed.
				is_failed_to_connect = connect_failed;
				is_veedi_data_retrieved = false;
				if (result == null)
					return;
				try {
					JSONObject settings = new JSONObject(result);
					// Throws when game_id, developer_id or levels is missing, which leaves
					// is_veedi_data_retrieved false.
					gamePreferences = new GamePreferences(settings);
					// A missing show_ads reads as false, and then no ad is loaded.
					show_ads = settings.optBoolean("show_ads");
					is_veedi_data_retrieved = true;
					if (show_ads)
						loadAdmobAd(context, settings.optString("admob_unit_id"));
				} catch (JSONException e) {
					Log.e(LOG_TAG, "Bad veedi data: " + e.getMessage());
				}
			}
		}.execute();
	}

	static void setPlayerRef(PlayerActivity playerActivity) {
		player = playerActivity;
	}

	/*
	 * Connection check - a running player is told when there is none
	 */
	static boolean haveNetworkConnection(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean connected = info != null && info.isConnected();
		// Only a registered player that is not finishing is told.
		if (connected == false && player != null && player.isFinishing() == false)
			player.sendNoConnection();
		return connected;
	}

	/*
	 * Loads an interstitial of the game's ad unit; when it closes the player goes on and the next
	 * one loads, and its clicks are counted for resetCTR
	 */
	private static void loadAdmobAd(Context context, String adUnitId) {
		// The application context keeps the ad from holding on to an activity.
		final InterstitialAd ad = new InterstitialAd(context.getApplicationContext());
		ad.setAdUnitId(adUnitId);
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// The next ad is requested right after the player goes on, so a later show has one
				// ready.
				goOnAfterAd();
				ad.loadAd(new AdRequest.Builder().build());
			}

			@Override
			public void onAdClicked() {
				ad_clicks.incrementAndGet();
			}
		});
		ad.loadAd(new AdRequest.Builder().build());
		interstitial = ad;
	}

	static boolean isAdmobAdLoaded() {
		// False until loadAdmobAd has run, that is, while there are no settings or show_ads is
		// false.
		return interstitial != null && interstitial.isLoaded();
	}

	/*
	 * Shows the loaded ad; with none, the player goes on at once as when the ad is closed
	 */
	static void showAdmobAdd() {
		if (isAdmobAdLoaded())
			interstitial.show();
		else
			goOnAfterAd();
	}

	/*
	 * What follows the ad of the current phase: the video plays (preroll), the page hears that the
	 * midroll is done, or Unity that the player closed (postroll)
	 */
	private static void goOnAfterAd() {
		// Any other adType does nothing.
		if (adType.equals("preroll")) {
			PlayerActivity.is_preroll_dismissed = true;
			if (gamePreferences.isAutoPlay)
				player.startAutoPlayCheck("preroll");
		} else if (adType.equals("midroll")) {
			PlayerActivity.should_send_midroll = true;
		} else if (adType.equals("postroll")) {
			sendOnVeediClosed();
		}
	}

	/*
	 * Ad clicks of this session; the count starts again
	 */
	static int resetCTR(Context context) {
		// getAndSet returns the count and clears it in one step, so a click between the read and
		// the reset is not lost.
		return ad_clicks.getAndSet(0);
	}

	static void addToChaptersList(int chapter) {
		chapters_watched.add(chapter);
	}

	static void sendOnVeediInvoked() {
		UnityPlayer.UnitySendMessage(calling_object_name, "onVeediInvoked", "");
	}

	static void sendOnVeediClosed() {
		UnityPlayer.UnitySendMessage(calling_object_name, "onVeediClosed", "");
	}

	/**
	 * Settings of one game as the Veedi server sends them
	 */
	static class GamePreferences {
		public JSONArray levels;
		public boolean isAutoPlay;
		private int gameId;
		private int developerId;
		private int debugState;
		private String orientation;
		private boolean preroll;
		private boolean postroll;

		/**
		 * game_id, developer_id and levels are required, because getInt and getJSONArray throw
		 * when they are absent. The other fields default to 0 or false, and orientation to null.
		 */
		GamePreferences(JSONObject settings) throws JSONException {
			gameId = settings.getInt("game_id");
			developerId = settings.getInt("developer_id");
			levels = settings.getJSONArray("levels");
			debugState = settings.optInt("debug_state");
			orientation = settings.optString("orientation", null);
			preroll = settings.optBoolean("preroll");
			postroll = settings.optBoolean("postroll");
			isAutoPlay = settings.optBoolean("autoplay");
		}

		int getGameId() {
			return gameId;
		}

		int getDeveloperId() {
			return developerId;
		}

		JSONArray getLevels() {
			return levels;
		}

		int getDebugState() {
			return debugState;
		}

		String getOrientation() {
			return orientation;
		}

		boolean isPrerollEnabled() {
			return preroll;
		}

		boolean isPostrollEnabled() {
			return postroll;
		}
	}
}
