/*
 * Hosts Unity through AndroidNativeBridge and routes each ISpilActivityAdvanced call, plus
 * onCreate, onPause, onResume and onDestroy, to the SpilSdk instance fetched on every call. The
 * activity holds no fields of its own. On launch from a notification, onCreate reports the opening
 * and passes the notification's reward JSON to Unity whole, as a ResponseEvent's eventData. When a
 * destination extra is present, it then opens the matching market page and finishes.
 * updateGameData adds a null-guarded path for pushing game data into the SDK.
 */
package com.ixdanix.spilsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.androidnative.AndroidNativeBridge;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.interfaces.ISpilActivityAdvanced;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SpilUnityActivityWithAN extends AndroidNativeBridge implements ISpilActivityAdvanced{

    /**
     * Sends the reward that comes in notificationRewards to Unity
     * @param notificationRewards A JSON string with the rewards in the notification 
     */
    private void sendNotificationRewardsToUnity(String notificationRewards) {

        // Generate the ResponseEvent object
        ResponseEvent event = new ResponseEvent();
        // These three fields are the same for every notification reward event; only eventData
        // varies.
        event.setName("reward");
        event.setType("notificationReward");
        event.setAction("receive");

        JSONObject payload = null;
            
        try {            
            // The whole reward object becomes eventData as parsed: {"coins":10} is attached
            // unchanged.
            payload = new JSONObject(notificationRewards);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a parse failure payload stays null, so eventData is left out, but the event is still
        // sent and logged.
        if(payload != null){
            event.addData("eventData", payload);
        }
        // Send the event to unity
        SpilSdk.getInstance(getApplicationContext()).sendDataToUnity(event.toJSONString());
        // The same serialized event is logged under the SpilSDK tag.
        Log.d("SpilSDK", event.toJSONString());
    }
	
	@Override
	public void clearLog() {
		
		// Each interface method fetches the SDK instance fresh and delegates with the arguments
		// unchanged.
		SpilSdk.getInstance(this).clearLog();
	}

	@Override
	public void disableNotification() {
		
		// The singular interface name maps to the SDK's disableNotifications.
		SpilSdk.getInstance(this).disableNotifications();
	}

	@Override
	public void enableNotifications() {
		
		SpilSdk.getInstance(this).enableNotifications();
	}

	@Override
	public String getAllPackages() {
		
		return SpilSdk.getInstance(this).getAllPackages();
	}

	@Override
	public String getConfigAll() {
		
		return SpilSdk.getInstance(this).getConfigAll();
	}

	@Override
	public String getConfigValue(String key) {
		
		return SpilSdk.getInstance(this).getConfigValue(key);
	}

	@Override
	public String getLog() {
		
		return SpilSdk.getInstance(this).getLog();
	}

	@Override
	public String getPackage(String appId) {
		
		return SpilSdk.getInstance(this).getPackage(appId);
	}

	@Override
	public String getPromotion(String promotionId) {
		
		return SpilSdk.getInstance(this).getPromotion(promotionId);
	}

	@Override
	public String getSpilUID() {
		
		return SpilSdk.getInstance(this).getSpilUID();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SDK setup follows the base onCreate, so the bridge is created first.
		SpilSdk.getInstance(this).onCreate();
		
		try{
            // Class.forName forces AsyncTask's static initialisation on the onCreate thread; any
            // Throwable is dropped.
            Class.forName("android.os.AsyncTask");
         } catch(Throwable ignore) {}
       
        /*
         * Handle the extras of the launching intent
         */ 

        if (getIntent().getExtras() != null) {
            
            // Missing extras read as null and skip their branch below.
            String notificationId = getIntent().getExtras().getString("uniqueNotificationID", null);
            String link           = getIntent().getExtras().getString("destination", null);
            String rewardsString  = getIntent().getExtras().getString("notificationData", null);
            
            if(notificationId != null) {
                // Reporting the opening comes first, before rewards or any redirect.
                SpilSdk.getInstance(this).sendNotificationEvent(notificationId, "notificationOpened");
            }
            
            if (rewardsString != null) {
                // Rewards are sent before the redirect, so both can happen for one notification.
                sendNotificationRewardsToUnity (rewardsString);
            }
            
            if (link != null) {                
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id="+link));
                startActivity(intent);
                // The activity finishes once the market intent is started, and onDestroy then
                // notifies the SDK.
                finish();
            }
            
        }
	}

	@Override
	public void onDestroy() {
		// Lifecycle overrides call super before the SDK counterpart.
		super.onDestroy();
		SpilSdk.getInstance(this).onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		SpilSdk.getInstance(this).onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		SpilSdk.getInstance(this).onResume();
	}

	@Override
	public void playMoreApps() {
		
		SpilSdk.getInstance(this).playMoreApps();
	}

	@Override
	public void playVideo() {
		
		SpilSdk.getInstance(this).playVideo();
	}

	@Override
	public void registerDevice(String senderID) {
		
		SpilSdk.getInstance(this).registerDevice(senderID);
	}

	@Override
	public void requestAd(String type, String placement, boolean testAd) {
		
		SpilSdk.getInstance(this).requestAd(type, placement, testAd);
		// The log line is written on every request.
		Log.d("SpilSDK", "Manually showing Ads should only be done in DEBUG Mode!!!");
	}

	@Override
	public void requestPackages() {
		
		SpilSdk.getInstance(this).requestPackages();
	}

	@Override
	public void startChartboost(String chartboostId, String chartboostSig) {
		
		SpilSdk.getInstance(this).startChartboost(chartboostId, chartboostSig);
		Log.d("SpilSDK", "Manually starting Chartboost should only be done in DEBUG Mode!!!");
	}

	@Override
	public void startDFP(String adUnitId) {
		
		// The SDK's second startDFP argument is fixed to null.
		SpilSdk.getInstance(this).startDFP(adUnitId, null);
		Log.d("SpilSDK", "Manually starting DFP should only be done in DEBUG Mode!!!");
	}

	@Override
	public void startFyber(String appId, String securityToken) {
		
		// The third startFyber argument is always null.
		SpilSdk.getInstance(this).startFyber(appId, securityToken, null);
		Log.d("SpilSDK", "Manually starting Fyber should only be done in DEBUG Mode!!!");
	}

	@Override
	public void trackEvent(String eventName, HashMap<String, String> eventParams) {
		
		// The call is forwarded to the SDK's trackSpecialEvent.
		SpilSdk.getInstance(this).trackSpecialEvent(eventName, eventParams);
	}
	
    public void updateGameData(HashMap<String, String> gameData) {
        
        // A null map is ignored; otherwise the map goes to the SDK's updateGamedData as given.
        if(gameData != null)
            SpilSdk.getInstance(this).updateGamedData(gameData);
    }

}
