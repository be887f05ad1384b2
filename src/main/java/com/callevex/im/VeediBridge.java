package com.callevex.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Main veedi class
 * 
 */
public class VeediBridge extends UnityPlayerActivity {

	private final String TAG = PlayerActivity.class.getSimpleName();
	private static VeediBridge instance;
	/*
	 * gui related fields
	 */
	WebView webView;
	FrameLayout framelayout;
	ImageView loading_image;
	AnimationDrawable frameAnimation;

	RelativeLayout relativeLayout;
	private Intent mainVeediIntent;
	private AQuery aq;
	private static Context context;

	/**
	 * Veedi bridge ctor 
	 */
	public VeediBridge() {
		instance = this;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each call replaces the static instance with a new object that is not a started activity.
	 * Only fields set on that object, such as the static context, are usable.
	 */
	public static VeediBridge instance() {
		instance = new VeediBridge();
		return instance;
	}

	/**
	 * Set the context from unity
	 * 
	 * @param Acontext
	 */
	public void setContext(Context Acontext) {
		// Static and shared across instances. It must be an Activity for startPlayerActivity,
		// which casts it.
		context = Acontext;
	}

	/**
	 * Init veedi - should be called before any other calling to this API
	 * 
	 * @param gameId
	 * @param developerId
	 */
	public void initVeedi(int gameId, int developerId) {
		Log.i(VeediUtils.LOG_TAG, "initVeedi called " + gameId + " "+ developerId);
		new VeediUtils(context, gameId, developerId);
	}

	/**
	 * Function that shows a toast message
	 * 
	 * @param msg
	 */

	public void showMessage(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Start Veedi with level
	 * 
	 * @param level
	 */
	public void startPlayerActivity(int level) {

		Log.i(VeediUtils.LOG_TAG, "startPlayerActivity game level: " + level);
		Log.i(VeediUtils.LOG_TAG,"No custom object specifyed - veedi callbacks will be sent to object VeediSDK");
		VeediUtils.calling_object_name = VeediUtils.DEFUALT_CALL_BACK_EVENTS_OBJECT;

		if (VeediUtils.haveNetworkConnection(context) == false) {
			Log.w(VeediUtils.LOG_TAG,"No internet connection veedi will not work");
		} else if (isVeediLoaded()) {
			// A level below 1 is raised to 1 only when levels exist. Otherwise it is kept, and
			// PlayerActivity's level lookup then fails.
			if (level < 1 && VeediUtils.gamePreferences.levels != null
					&& VeediUtils.gamePreferences.levels.length() > 0) {
				Log.w(VeediUtils.LOG_TAG,"game level cant be less then 1, starting with defualt level - 1");
				VeediUtils.gameLevel = 1;
			} else {
				VeediUtils.gameLevel = level;
			}

			// The intent is built from Unity's current activity but started through the stored
			// context.
			Intent intent = new Intent().setClass(UnityPlayer.currentActivity.getApplicationContext(), PlayerActivity.class);
			((Activity) context).startActivity(intent);

			// Here the invoked callback is sent after the start request. The two-argument overload
			// sends it before.
			VeediUtils.sendOnVeediInvoked();
		} else {
			Log.w(VeediUtils.LOG_TAG,"There were errors loading Veedi data, aborting player");
		}
	}

	/**
	 * Start Veedi - with level and calling objectName
	 * 
	 * @param level
	 * @param callingObjectName
	 */
	public void startPlayerActivity(int level, String callingObjectName) {
		Log.i(VeediUtils.LOG_TAG, "startPlayerActivity game level: " + level + " calling object: "+ callingObjectName);
		if (callingObjectName == null || callingObjectName.equals("")) {
			Log.w(VeediUtils.LOG_TAG,
					"object name passed from unity is empty - veedi callbacks will be sent to object VeediSDK");
			VeediUtils.calling_object_name = VeediUtils.DEFUALT_CALL_BACK_EVENTS_OBJECT;
		} else {
			VeediUtils.calling_object_name = callingObjectName;
		}

		if (VeediUtils.haveNetworkConnection(context) == false) {
			Log.w(VeediUtils.LOG_TAG,"No internet connection veedi will not work");
		} else if (isVeediLoaded()) {
			if (level < 1 && VeediUtils.gamePreferences.levels != null
					&& VeediUtils.gamePreferences.levels.length() > 0) {
				Log.w(VeediUtils.LOG_TAG,"game level cant be less then 1, starting with defualt level - 1");
				VeediUtils.gameLevel = 1;
			} else {
				VeediUtils.gameLevel = level;
			}

			VeediUtils.sendOnVeediInvoked();

			Intent intent = new Intent().setClass(UnityPlayer.currentActivity.getApplicationContext(), PlayerActivity.class);
			
			((Activity) context).startActivity(intent);

		} else {
			Log.w(VeediUtils.LOG_TAG,"There were errors loading Veedi data, aborting player");
		}
	}

	/**
	 * Function will check if there is a veedi video ready
	 * 
	 * @return {boolean, true if veedi is loaded, false level wasnt loaded
	 *         currectly or the level is empty}
	 */
	public boolean isVeediLoaded() {
		return VeediUtils.is_veedi_data_retrieved;
	}

	/**
	 * The function checks if the levels index is available
	 * 
	 * @return {boolean, true if level is available, false if level isnt there}
	 */
	public boolean isLevelAvailable(int levelIndex) {
		boolean result = false;

		if (VeediUtils.is_veedi_data_retrieved == true
				&& VeediUtils.gamePreferences.getLevels() != null) {
			if (levelIndex <= 0) {
				Log.w(VeediUtils.LOG_TAG,"Cant run levels that are less then 1, min level that should be passed is 1 "+ VeediUtils.gamePreferences.getLevels().length());
			} else if (levelIndex <= VeediUtils.gamePreferences.getLevels()
					.length() == false) {
				Log.e(VeediUtils.LOG_TAG,"Trying to call veedi with level "+ levelIndex +" while max level received is "+ VeediUtils.gamePreferences.getLevels().length());
			} else {
				result = true;
			}
		} else {
			Log.w(VeediUtils.LOG_TAG, "didnt receive proper data from veedi");
		}

		return result;
	}

}
