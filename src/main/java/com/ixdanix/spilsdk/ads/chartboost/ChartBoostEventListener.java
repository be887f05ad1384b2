package com.ixdanix.spilsdk.ads.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chartboost delegate for one ChartBoostManager. All callbacks use that manager's context, so
 * setupChartBoost or startChartBoost must have set it first.
 */
class ChartBoostEventListener extends ChartboostDelegate {

	final ChartBoostManager owner;
	
	ChartBoostEventListener(ChartBoostManager manager){
		owner = manager;
	}
	  /*
	   * didClickInterstitial()
	   *
	   * This is called after a user clicks on an interstitial.
	   *
	   * @param location The location for the Chartboost impression type.
	   */
	  @Override
	  public void didClickInterstitial(String location) {
		  LoggingUtil.v("Called ChartBoostManager.didClickInterstitial(String location)");
		  AdEvents.interstitialDidClick(owner.context);
	  }
	
	  /*
	   * didCloseInterstitial()
	   *
	   * This is called after an interstitial has been dismissed.
	   *
	   * @param location The location for the Chartboost impression type.
	   */
	  @Override
	  public void didCloseInterstitial(String location) {
		  LoggingUtil.v("Called ChartBoostManager.didCloseInterstitial(String location)");
		  AdEvents.interstitialDidClose(owner.context);
		  // Reports the interstitial as finished with reason "close", then caches the next one so
		  // a later request can find it ready.
		  SpilSdk.getInstance(owner.context).getAdCallbacks().AdFinished("ChartBoost", "interstitial", "close");
		  owner.cacheInterstitial();
	  }
	  @Override
	  public void didCompleteRewardedVideo(String location, int cReward) {
		  LoggingUtil.v("Called ChartBoostManager.didCompleteRewardedVideo(String location, int cReward)");
		  try {
			  JSONObject jsonReward = new JSONObject();
			  // The reward amount is stored as a string under "reward", for example 5 becomes
			  // {"reward":"5"}.
			  jsonReward.put("reward", String.valueOf(cReward));
			  owner.setReward(jsonReward);
			  // This finish is reported with reason "close". The receivedReward flag set next
			  // keeps didDismissRewardedVideo from sending a second finish.
			  SpilSdk.getInstance(owner.context).getAdCallbacks().AdFinished("ChartBoost", "rewardVideo", "close");
			  // This is set only if the JSON step succeeds. If it throws, the later dismiss still
			  // reports "dismiss".
			  owner.receivedReward = true;
		  } catch (JSONException e) {
			  e.printStackTrace();
		  }
	  }
	  /*
	   * didDismissRewardedVideo()
	   *
	   * This is called after a rewarded video has been dismissed.
	   *
	   * @param location The location for the Chartboost impression type.
	   */
	  @Override
	  public void didDismissRewardedVideo(String location) {
		  LoggingUtil.v("Called ChartBoostManager.didDismissRewardedVideo(String location)");
		  // A finish with reason "dismiss" is sent only when no reward came during this request.
		  // In both cases the next video is cached.
		  if(!owner.receivedReward) {
			  SpilSdk.getInstance(owner.context).getAdCallbacks().AdFinished("ChartBoost", "rewardVideo", "dismiss");
		  }
		  owner.cacheRewardVideo();
	  }
	  /**
	   * didDisplayInterstitial()
	   *
	   * This is called after an interstitial has been displayed on the screen.
	   */
	  @Override
	  public void didDisplayInterstitial(String location) {
		  LoggingUtil.v("Called ChartBoostManager.didDisplayInterstitial(String location)");
		  AdEvents.interstitialDidDisplay(owner.context);
		  SpilSdk.getInstance(owner.context).getAdCallbacks().AdStart();
	  }

	  /**
	   * didDisplayRewardedVideo()
	   *
	   * This is called after a rewarded video has been displayed on the screen.
	   *
	   * @param location The location for the Chartboost impression type.
	   */
	  @Override
	  public void didDisplayRewardedVideo(String location) {
		  LoggingUtil.v("Called ChartBoostManager.didDisplayRewardedVideo(String location)");
		  SpilSdk.getInstance(owner.context).getAdCallbacks().AdStart();
	  }
	
	  /*
	   * didFailToLoadInterstitial()
	   *
	   * This is called after an interstitial has failed to load.
	   *
	   * @param location The location for the Chartboost impression type.
	   * @param error The reason for the error defined via a CBImpressionError.
	   */
	  @Override
	  public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
		  LoggingUtil.v("Called ChartBoostManager.didFailToLoadInterstitial(String location, CBError.CBImpressionError error)");
		  LoggingUtil.d("Something went wrong with the request: " + error);
		  // Failure is reported under the fixed name "interstitial", whatever adType string the
		  // caller passed.
		  SpilSdk.getInstance(owner.context).getAdCallbacks().AdNotAvailable("interstitial");
	  }

	  /*
	   * didFailToLoadRewardedVideo()
	   *
	   * This is called after a rewarded video has failed to load.
	   *
	   * @param location The location for the Chartboost impression type.
	   * @param error The reason for the error defined via a CBImpressionError.
	   */
	  @Override
	  public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
		  LoggingUtil.v("Called ChartBoostManager.didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error)");
		  LoggingUtil.d("Something went wrong with the request: " + error);
		  // The name reported here is "rewardVideo", while requestChartBoostAd passes the caller's
		  // own adType string.
		  SpilSdk.getInstance(owner.context).getAdCallbacks().AdNotAvailable("rewardVideo");
	  }
	
}
