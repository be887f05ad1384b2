/*
 * Runs a full-screen WebView player page for the current game level, driven by static state in
 * VeediUtils. onCreate resets the static ad flags, either rebuilds VeediUtils after a cleared
 * connection failure or closes, stacks a black loading overlay above the WebView, chooses whether
 * to show a preroll interstitial or poll for auto play, and then calls loadURL. The page calls
 * back through JavaScriptInterface, registered as "veedijsinterface", to report readiness, request
 * midrolls or close the player. Native code talks to the page by loading
 * "javascript:window.oNative.methods..." URLs. The static flags are shared by onCreate, the auto
 * play poll on the main thread and the JavaScript bridge callbacks.
 */
package com.callevex.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.unity3d.player.UnityPlayer;

import java.util.HashSet;

import org.json.JSONObject;

public class PlayerActivity extends Activity {

	private final String TAG = PlayerActivity.class.getSimpleName();

	/*
	 * Veedi related fields
	 */
	static boolean should_send_midroll;
	/**
	 * Marks that auto play may start as soon as the page reports ready, without waiting for a
	 * preroll to be dismissed; onCreate resets it and sets it on the auto play branches.
	 */
	static boolean send_play_preroll;
	/**
	 * Set only by the page's playerReady callback and reset in onCreate; shouldSendPlay requires
	 * it in both of its cases.
	 */
	static boolean is_player_ready;
	/**
	 * Reset in onCreate; shouldSendPlay accepts it together with is_player_ready as the second way
	 * to allow play.
	 */
	static boolean is_preroll_dismissed;

	/**
	 * Static and reset only in onCreate, so one player session shares a single poll budget.
	 */
	static int auto_play_check_iterate_counter = 0;
	/**
	 * The poll keeps checking while the counter is at most this value: checks run with the counter
	 * at 0 through 20, which is 21 checks 500 ms apart, the last at 10.5 s. One more run at 11 s
	 * does nothing and ends the poll.
	 */
	static int AUTO_PLAY_MAX_ITERATE_NUMBER = 20;

	Context m_context;
	private Context context = null;
	/*
	 * gui related fields
	 */
	WebView webView;
	FrameLayout framelayout;
	ImageView loading_image;
	AnimationDrawable frameAnimation;

	RelativeLayout relativeLayout;
	/**
	 * Page URLs are this base plus game id, "/", a level or unique id, ".html" and a query.
	 * isPlayerUrl also compares the scheme and host of links against it.
	 */
	private final String baseStreamUrl = "https://www.player-stream.example/mobile/v1.3/player/";
	private Intent mainVeediIntent;
	private AQuery aq;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_context = this;
		VeediUtils.setPlayerRef(this);
		/*
		 * Reset veedi related variables
		 */
		send_play_preroll = false;
		is_player_ready = false;
		is_preroll_dismissed = false;
		send_play_preroll = false;
		auto_play_check_iterate_counter = 0;
		
		// Starts each player session with an empty set; chapterFinished adds 1-based chapter
		// numbers to it through VeediUtils.addToChaptersList.
		if (VeediUtils.chapters_watched == null) {
			VeediUtils.chapters_watched = new HashSet<Integer>();
		} else {
			VeediUtils.chapters_watched.clear();
		}

		// A pending "midroll" is kept, and every other value, including a "postroll" left by an
		// earlier close, starts the session as "preroll".
		if (VeediUtils.adType.equals("midroll") == false) {
			VeediUtils.adType = "preroll";
		}
		
		// Builds VeediUtils again when a previous connection failure has cleared, before the
		// failure check below decides whether to close. With no settings ever loaded there is
		// nothing to build again from, so the failure stands.
		if (VeediUtils.is_failed_to_connect
				&& VeediUtils.haveNetworkConnection(getApplicationContext())) {
			Log.i(VeediUtils.LOG_TAG,"Recovering from network unavailable");
			VeediUtils.is_failed_to_connect = VeediUtils.gamePreferences == null;
			if (VeediUtils.gamePreferences != null)
				new VeediUtils(this, VeediUtils.gamePreferences.getGameId(),
						VeediUtils.gamePreferences.getDeveloperId());
		}

		if (VeediUtils.is_failed_to_connect) {
			Toast.makeText(getApplicationContext(),
					"Unable to load player, please check your network connection",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// finish() does not end onCreate, hence the return above, where gamePreferences may be null.
		if (VeediUtils.gameLevel > VeediUtils.gamePreferences.getLevels()
				.length()) {
			// Levels are 1-based, so with 5 entries level 5 is accepted and level 6 lands here.
			Log.e(VeediUtils.LOG_TAG, "video for level "
					+ VeediUtils.gameLevel + " cant be found! max level available is "
					+ VeediUtils.gamePreferences.getLevels().length());
			finish();
		} else {

			// The overlay is added before the WebView. onPageFinished sets it to GONE, and the
			// WebView then fills the layout.
			LinearLayout lLayout = new LinearLayout(this);
			lLayout.setOrientation(LinearLayout.VERTICAL);
			lLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			new TextView(this);

			webView = new WebView(this);
			
			//set static reference for utils
			VeediUtils.player_web_view = webView;
			loading_image = new ImageView(this);
			framelayout = new FrameLayout(this);
			relativeLayout = new RelativeLayout(this);

			// JavaScript is needed both for the page's own script and for the "javascript:" URLs
			// that sendPlay, pausePlayer and the other senders load.
			webView.getSettings().setJavaScriptEnabled(true);

			// The page reaches JavaScriptInterface under this name. On API 17 and later, only
			// methods annotated with @JavascriptInterface are callable from the page.
			webView.addJavascriptInterface(new JavaScriptInterface(),
					"veedijsinterface");

			// setWebContentsDebuggingEnabled exists only from KitKat, and it is turned on only
			// when the preferences' debug state is 1.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if(VeediUtils.gamePreferences.getDebugState()==1)
					WebView.setWebContentsDebuggingEnabled(true);
			}
			// Returning true on both branches keeps the WebView from navigating on its own. A link
			// with the player's scheme and host is loaded here, and any other link goes to an
			// ACTION_VIEW intent. If no app can open it, the failure is only logged.
			webView.setWebViewClient(new WebViewClient() {
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if (isPlayerUrl(url)) {
						view.loadUrl(url);
					} else {
						try {
							PlayerActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (Exception e) {
							Log.w(VeediUtils.LOG_TAG, "Unable to open url: " + url);
						}
					}
					return true;
				}

				// The first finished load hides the loader. On a midroll reload it sends
				// midrollCompleted and clears should_send_midroll, so later loads do not repeat
				// it.
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					Log.i(VeediUtils.LOG_TAG, "Player finished loading");
					loading_image.setVisibility(View.GONE);
					relativeLayout.setVisibility(View.GONE);
					setScreenOrientation();
					
					if (VeediUtils.adType == "midroll" && should_send_midroll) {
						sendMidrollCompleted();
						should_send_midroll = false;
					}
				}

			});

			webView.setWebChromeClient(new WebChromeClient() {
				public void onProgressChanged(WebView view, int progress) {
				}
			});
			webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			// Lets the page start media without a tap, so that play() sent from native code can
			// start the video on API 17 and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
				webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			
			addRelativeLayout(loading_image, lLayout);
			
			if (webView != null)
				lLayout.addView(webView);

			// Window features must be requested before setContentView, or the framework throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(lLayout);
			this.context = this;
			/*
			 * Show preroll if enabled or if preroll is not allowed close veedi
			 * and send auto play
			 */
			if (VeediUtils.gamePreferences.isPrerollEnabled() && VeediUtils.adType.equals("preroll") && VeediUtils.show_ads) {
				// With an interstitial already loaded, the ad is shown and play waits for the
				// preroll to be dismissed. Otherwise send_play_preroll lets play start once the
				// page is ready. For example: preroll enabled, type "preroll", ads on, no ad
				// loaded and auto play on leads to the poll.
				if (VeediUtils.isAdmobAdLoaded()) {
					showInterstitial();
					send_play_preroll = false;
				}else{
					send_play_preroll = true;
					if (VeediUtils.gamePreferences.isAutoPlay) {
						startAutoPlayCheck("preroll");
					}
				}	
			} else if (VeediUtils.gamePreferences.isPrerollEnabled() == false && VeediUtils.adType.equals("preroll")) {
				// autoplay , preroll disabled
				if (VeediUtils.gamePreferences.isAutoPlay) {
					send_play_preroll = true;
					startAutoPlayCheck("preroll");
				}
			}else if(VeediUtils.show_ads == false && VeediUtils.gamePreferences.isAutoPlay){
				send_play_preroll = true;
				startAutoPlayCheck("preroll");
			}
		}

		// Runs on every path past the failure check, including after the level check's finish().
		try {
			loadURL();
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(VeediUtils.LOG_TAG, "LOAD FAILED WITH EXCEPTION: "+ e.getMessage());
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setScreenOrientation();

		// A resume during a midroll whose ad flow is done, as after the interstitial closes, tells
		// the page the midroll is done, once.
		if (VeediUtils.adType.equals("midroll") && should_send_midroll && webView != null) {

			// Clearing the flag right after sending keeps a later resume from sending
			// midrollCompleted again.
			webView.loadUrl("javascript:window.oNative.methods.midrollCompleted();");
			should_send_midroll = false;

			Log.i(VeediUtils.LOG_TAG, "sending midrollCompleted");
		}
	}

	/**
	 * Posts to the UI thread so it can be called from any thread; webView is checked inside the
	 * posted task, when it actually runs.
	 */
	public void sendNoConnection() {
		try {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (webView != null)
						webView.loadUrl("javascript:window.oNative.methods.noConnection();");

				}

			});

		} catch (Exception exc) {
			Log.e(VeediUtils.LOG_TAG, exc.getMessage());
		}
	}

	/**
	 * Unlike sendNoConnection, webView is checked before posting. The task then assumes it is
	 * still set.
	 */
	public void sendConnected() {

		try {
			if (webView != null) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						webView.loadUrl("javascript:window.oNative.methods.connected();");

					}

				});
			}

		} catch (Exception exc) {
			Log.e(VeediUtils.LOG_TAG, exc.getMessage());
		}
	}

	/**
	 * Called from onPause on the UI thread, so it loads the pause call directly.
	 */
	private void pausePlayer() {
		if (webView != null) {
			webView.loadUrl("javascript:window.oNative.methods.pausePlayer();");
		}

	}

	/**
	 * Any thread may call this, including the JavaScript bridge thread used by showMidroll and
	 * closePlayer. VeediUtils.showAdmobAdd always runs on the main thread.
	 */
	public void showInterstitial() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			PlayerActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					{
						VeediUtils.showAdmobAdd();
					}
				}
			});
		} else {
			VeediUtils.showAdmobAdd();
		}
	}

	/**
	 * The "loader" drawable is looked up by name at run time. It must exist and be an
	 * animation-list, or the cast and start() below fail.
	 */
	private void addRelativeLayout(ImageView image,final LinearLayout lLayout) {

		RelativeLayout.LayoutParams relativelayoutparameter = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		relativelayoutparameter.addRule(RelativeLayout.CENTER_IN_PARENT);

		relativeLayout.setBackgroundColor(Color.parseColor("#000000"));
		relativeLayout.setLayoutParams(relativelayoutparameter);

		int resource_id = getResources().getIdentifier("loader", "drawable",
				getPackageName());
		image.setBackgroundResource(resource_id);

		frameAnimation = (AnimationDrawable) image.getBackground();
		frameAnimation.start();

		RelativeLayout.LayoutParams imageviewparameter = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		imageviewparameter.addRule(RelativeLayout.CENTER_IN_PARENT);

		image.setLayoutParams(imageviewparameter);

		if (image != null) {
			relativeLayout.addView(image);
		}

		if (relativeLayout != null) {
			lLayout.addView(relativeLayout);
		}

	}

	/**
	 * Compares only the scheme and host, ignoring case, so any path on the player host stays in
	 * the WebView. An http link to the same host opens externally. A null URL or a string without
	 * a scheme gives false.
	 */
	private boolean isPlayerUrl(String url) {
		if (url == null)
			return false;
		Uri uri = Uri.parse(url);
		Uri base = Uri.parse(baseStreamUrl);
		return base.getScheme().equalsIgnoreCase(uri.getScheme())
				&& base.getHost().equalsIgnoreCase(uri.getHost());
	}

	/**
	 * "portrait" maps to sensor portrait and any other non-null value maps to sensor landscape; a
	 * null orientation leaves the request unchanged. It is called after each page load and on
	 * every resume.
	 */
	private void setScreenOrientation() {
		if (VeediUtils.gamePreferences.getOrientation() != null) {
			if (VeediUtils.gamePreferences.getOrientation().equals("portrait"))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	/**
	 * Applies the same mapping as setScreenOrientation before handing the new configuration to the
	 * superclass.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		if (VeediUtils.gamePreferences.getOrientation() != null) {
			if (VeediUtils.gamePreferences.getOrientation().equals("portrait"))
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * With postroll enabled, the type is set to "postroll" before the interstitial is shown, and
	 * when ads are on the closed callback is not sent here. Without postroll, the closed callback
	 * is sent and then the activity finishes. closePlayer follows the same steps.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		if (VeediUtils.gamePreferences.isPostrollEnabled()) {
			VeediUtils.adType = "postroll";
			((Activity) m_context).finish();
			if (VeediUtils.show_ads) {
				showInterstitial();
			} else {
				VeediUtils.sendOnVeediClosed();
			}
		} else {
			VeediUtils.sendOnVeediClosed();
			((Activity) m_context).finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null)
			webView.destroy();
		super.onDestroy();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Tells the page to pause whenever the activity leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		pausePlayer();
	}

	/**
	 * A level above 100000 is used directly as the page id. For example, game 7, level 200000 and
	 * debug state 0 load the base plus "7/200000.html?os=android". A nonzero debug state adds
	 * "debug=veedi&" to the query.
	 */
	protected void loadURL() {

		try {
			// Sends a message to the Unity object named by calling_object_name before any page is
			// loaded.
			UnityPlayer.UnitySendMessage(VeediUtils.calling_object_name, "onCustomCallBackReceived" , "TEST MESSAGE 1");
			
			// Without retrieved data there is no level list to build a URL from, so the player
			// closes.
			if (VeediUtils.is_veedi_data_retrieved == false) {
				Toast.makeText(getApplicationContext(),"Unable to load player, please try again later",Toast.LENGTH_LONG).show();
				finish();
			} else {
				if (VeediUtils.gameLevel > 100000) {

					webView.loadUrl(baseStreamUrl
							+ VeediUtils.gamePreferences.getGameId()
							+ "/"
							+ VeediUtils.gameLevel
							+ ".html"
							+ (VeediUtils.gamePreferences.getDebugState() == 0 ? "?os=android"
									: "?debug=veedi&os=android"));

				} else {
					// Levels up to 100000 are 1-based positions in the preferences list, so level
					// 3 loads the "unique_id" of entry index 2. A level past the list length
					// throws, and the catch below closes the player.
					webView.loadUrl(baseStreamUrl
							+ VeediUtils.gamePreferences.getGameId()
							+ "/"
							+ ((JSONObject) VeediUtils.gamePreferences
									.getLevels().get(
											VeediUtils.gameLevel - 1))
									.getInt("unique_id")
							+ ".html"
							+ (VeediUtils.gamePreferences.getDebugState() == 0 ? "?os=android"
									: "?debug=veedi&os=android"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	/**
	 * The auto play poll runs on the main thread and takes the direct branch. Other threads are
	 * posted to the UI thread.
	 */
	public void sendPlay() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			PlayerActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					{
						if (webView != null)
							webView.loadUrl("javascript:window.oNative.methods.play()");
					}
				}
			});
		} else {
			if (webView != null)
				webView.loadUrl("javascript:window.oNative.methods.play()");
		}
	}

	/**
	 * Called from onPageFinished on the UI thread, and from showMidroll on the bridge thread when
	 * ads are off.
	 */
	public void sendMidrollCompleted() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			PlayerActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					{
						if (webView != null)
							webView.loadUrl("javascript:window.oNative.methods.midrollCompleted();");
					}
				}
			});
		} else {
			if (webView != null)
				webView.loadUrl("javascript:window.oNative.methods.midrollCompleted();");
		}
	}

	/*
	 * the function checks if auto play should be dispatched
	 */
	public boolean shouldSendPlay(String phase) {
		// Only the "preroll" phase can allow play. It needs a ready page plus either a dismissed
		// preroll or send_play_preroll; for example, ready and send_play_preroll true gives true
		// even if the preroll was never dismissed.
		if (phase.equals("preroll") == false)
			return false;

		if ((is_player_ready && is_preroll_dismissed)
				|| (send_play_preroll && is_player_ready)) {
			return true;
		}

		return false;
	}

	/**
	 * The Handler binds to the calling thread's Looper, so this must be called from a Looper
	 * thread; onCreate calls it on the main thread.
	 */
	public void startAutoPlayCheck(final String phase) {
		final Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Once the counter passes the maximum, the task stops reposting and the poll ends
				// without sending play.
				if (auto_play_check_iterate_counter <= AUTO_PLAY_MAX_ITERATE_NUMBER) {
					if (shouldSendPlay(phase)) {
						sendPlay();
					} else {
						h.postDelayed(this, 500);
						auto_play_check_iterate_counter++;
					}
				}
			}
		}, 500);
	}

	/**
	 * The page calls these methods on a WebView background thread, not the UI thread.
	 */
	final class JavaScriptInterface {
		
		/**
		 * Listener for midroll - switch to the next chapter, show the ad (or
		 * report the midroll as completed) and reload the player
		 */
		@JavascriptInterface
		public void showMidroll(int chapter) {
			try{
				// The page passes a 0-based chapter. For example, chapter 2 sets gameLevel 3, and
				// loadURL then reads levels entry index 2.
				int new_chapter = chapter + 1;
				VeediUtils.gameLevel = new_chapter;
				Log.i(VeediUtils.LOG_TAG, "showMidroll with chapter "+ new_chapter +" called");
				// The type is set before the interstitial is shown, so the ad flow and later page
				// loads see a midroll.
				VeediUtils.adType = "midroll";
				if (VeediUtils.show_ads) {
					showInterstitial();
				} else {
					sendMidrollCompleted();
				}
				// Runs on the JavaScript bridge thread, so the reload goes to the UI thread that
				// WebView.loadUrl expects.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadURL();
					}
				});
			}catch(Exception e){
				Log.i(VeediUtils.LOG_TAG, "showMidrollException "+ e.getMessage());
				finish();
			}
		}
		
		@JavascriptInterface
		public void closePlayer() {
			// Runs the same close steps as onBackPressed, but from the page's bridge thread.
			if (VeediUtils.gamePreferences.isPostrollEnabled()) {
				VeediUtils.adType = "postroll";
				((Activity) m_context).finish();
				if (VeediUtils.show_ads) {
					showInterstitial();
				} else {
					VeediUtils.sendOnVeediClosed();
				}
			} else {
				VeediUtils.sendOnVeediClosed();
				((Activity) m_context).finish();
			}
		}
		
		/*
		 * getCTR callback, return the CTR for current session
		 */
		@JavascriptInterface
		public int getCTR(){
			return VeediUtils.resetCTR(getBaseContext());
		}

		/*
		 * A connection check - if there is a connection, notify the player
		 */
		@JavascriptInterface
		public void checkConnection() {
			// Only a working connection is reported; nothing is sent when there is none.
			if(VeediUtils.haveNetworkConnection(m_context))
				sendConnected();
		}

		/*
		 * Dispatch a player ready flag - maintain boolean player is ready
		 */
		@JavascriptInterface
		public void playerReady() {
			// The auto play poll in startAutoPlayCheck sees this within 500 ms while it is still
			// running.
			is_player_ready = true;
		}

		/*
		 * Callback of chapter started
		 * logs the chapter as a 1-based value
		 */
		@JavascriptInterface
		public void chapterStarted(int chapter) {
			int real_chapter = chapter + 1;
			Log.i(VeediUtils.LOG_TAG, "chapterStarted "+ real_chapter +" JS called");
		}

		/*
		 * Callback of chapter finished
		 */
		@JavascriptInterface
		public void chapterFinished() {
			// This overload only logs and leaves chapters_watched unchanged.
			Log.i(VeediUtils.LOG_TAG, "chapterFinished JS called");
		}

		/*
		 * Callback of chapter finished.
		 * Add chapter to chapter watched variable
		 */
		@JavascriptInterface
		public void chapterFinished(int finished_chapter) {
			// Stored 1-based, so a page value of 0 adds chapter 1 to chapters_watched.
			int real_chapter = finished_chapter + 1;
			Log.i(VeediUtils.LOG_TAG, "chapterFinished "+ real_chapter +" JS called");
			VeediUtils.addToChaptersList(real_chapter);
		}

		/*
		 * Custom callback from the player, only logged
		 */
		@JavascriptInterface
		public void customCallBackReceived(String call_message) {
			Log.i(VeediUtils.LOG_TAG, "customCallBackReceived JS called with message: "+call_message);
		}
	}
}
