/*
 * Full-screen Activity with the system bars hidden that shows a cached HeaderLift interstitial or
 * rewarded video, chosen by the "adType" intent extra. onCreate builds a dimmed layout holding a
 * spinner and a cancel button that appears after a delay. It then asks HeaderLiftManager for the
 * cached ad, showing it if loaded and finishing otherwise. The safedk_ helpers log each Intent or
 * Google ad call, skip it when the "com.google.ads" SDK is disabled, and time it with
 * StartTimeStats. The static activity field links the current instance to the click listener and
 * the delayed callback, and onDestroy clears it.
 */
package com.ixdanix.spilsdk.ads.headerlift;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.ads.AdEvents;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import unnamed.m;

// Overlay Activity that plays ads from HeaderLift
public class HeaderLiftActivity extends Activity {
	/**
	 * Set to the newest instance in onCreate and reset to null in onDestroy; the cancel listener
	 * finishes through it, and the delayed callback checks it before revealing the button.
	 */
	public static Activity activity;

    // Null-safe Intent.getExtras(), returns an empty Bundle for a null intent
    public static Bundle safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getExtras()Landroid/os/Bundle;");
        if (intent == null) {
            // Because the result is an empty Bundle rather than null, onCreate finds no adType and
            // finishes instead of skipping its setup.
            return (Bundle) DexBridge.generateEmptyObject("Landroid/os/Bundle;");
        }
        return intent.getExtras();
    }

    /**
     * When the com.google.ads SDK is disabled this reports false, so onCreate takes its not-loaded
     * branch and finishes; otherwise the real isLoaded result is returned, timed between
     * startMeasure and stopMeasure.
     */
    public static boolean safedk_PublisherInterstitialAd_isLoaded_a41c35e5361ed96fcef70a2d9c604d7d(PublisherInterstitialAd publisherInterstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        boolean isLoaded = publisherInterstitialAd.isLoaded();
        startTimeStats.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        return isLoaded;
    }

    /**
     * With the com.google.ads SDK disabled this does nothing, and the overlay stays open with its
     * spinner and cancel button; if show() throws, stopMeasure is not reached.
     */
    public static void safedk_PublisherInterstitialAd_show_5e42b3b9b874b6398b36a0208578d5ab(PublisherInterstitialAd publisherInterstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->show()V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->show()V");
        publisherInterstitialAd.show();
        startTimeStats.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->show()V");
    }

    /**
     * Same guard and timing as the interstitial check, applied to RewardedVideoAd.isLoaded.
     */
    public static boolean safedk_RewardedVideoAd_isLoaded_d40f5beb24841908459653657185651f(RewardedVideoAd rewardedVideoAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        boolean isLoaded = rewardedVideoAd.isLoaded();
        startTimeStats.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
        return isLoaded;
    }

    /**
     * Same as the interstitial show wrapper: nothing is shown while the SDK is disabled.
     */
    public static void safedk_RewardedVideoAd_show_e2fc576e5af8b9a70290531cb1fafac6(RewardedVideoAd rewardedVideoAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
        rewardedVideoAd.show();
        startTimeStats.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
    }

	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggingUtil.v("Called HeaderLiftActivity.onCreate(Bundle savedInstanceState)");
        
        /*
         * Hide navbar
         */
        View decorView = getWindow().getDecorView();
		// The LAYOUT_ flags lay the content out as if the bars were absent, so it does not shift
		// when they appear, and IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they
		// hide again.
		int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
				| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

		decorView.setSystemUiVisibility(uiOptions);

        // Remove ActionBar
        ActionBar actionbar = getActionBar();
        if(actionbar != null)
        {
        	actionbar.hide();
        }

        // Transparent base view without padding
        RelativeLayout baseView = new RelativeLayout(HeaderLiftActivity.this);
        baseView.setBackgroundColor(Color.TRANSPARENT);
        baseView.setPadding(0, 0, 0, 0);

        // This activity is shared statically
        activity = HeaderLiftActivity.this;

        // Semi-transparent background layer behind the ad
        final RelativeLayout adLayout = new RelativeLayout(HeaderLiftActivity.this);
        adLayout.setBackgroundColor(0xB3000000);
		
		// Full screen params without margins
		RelativeLayout.LayoutParams baseViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		baseViewParams.setMargins(0, 0, 0, 0);

        // Grab callback extra
        Bundle extras = safedk_Intent_getExtras_71b94737049c49fdd48f793f08b4a57f(getIntent());
        // Without extras none of the overlay is built, and the activity is neither given content
        // nor finished.
        if(extras != null){
            // Get type of ad we want to show, interstitial or reward video
            final String adType = extras.getString("adType", null);

            // A missing adType ends the activity before any view or delayed callback is set up.
            if(adType == null){
                finish();
                return;
            }

            // Add advanced spinner to this banner layout
            m advanceSpinner = SpilSdk.getInstance(HeaderLiftActivity.this).getAdCallbacks().showAdvanceSpinner(HeaderLiftActivity.this);
            if(advanceSpinner != null){
                if (advanceSpinner != null){
                    adLayout.addView(advanceSpinner);
                }

            }else{
                // in case this doesnt work, use the default spinner

                ProgressBar loadingSpinner = SpilSdk.getInstance(HeaderLiftActivity.this).getAdCallbacks().showBasicSpinner(HeaderLiftActivity.this);
                if (loadingSpinner != null){
                    adLayout.addView(loadingSpinner);
                }
            }

            // Hidden cancel button, shown after a delay
            RelativeLayout.LayoutParams cancelButtonParams = null;
            final Button cancelButton;
            cancelButton = new Button(HeaderLiftActivity.this);
            cancelButton.setText("Cancel ad");
            cancelButton.setTextColor(Color.WHITE);
            cancelButton.setBackgroundColor(0xff33a7ff);
            cancelButton.setVisibility(View.INVISIBLE);
            // Cancelling a rewarded video reports it as not displayed and ends it with a "dismiss"
            // result, while cancelling an interstitial only closes the activity.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoggingUtil.d("Canceled playing ad by user.");

                    if (adType.equals("rewardVideo")) {
						AdEvents.rewardVideoDidNotDisplay(activity);
						SpilSdk.getInstance(activity).getAdCallbacks().AdFinished("HeaderLift", "rewardVideo", "dismiss");
					}
                    
					activity.finish();
                }
            });
            // Set button to bottom middle of screen
            cancelButtonParams = new RelativeLayout.LayoutParams(500, 120);
            cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cancelButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            cancelButtonParams.bottomMargin = 48;
            
            // Set a postDelayed callback to engage the button (5 second delay) (Main/UI thread)
            Handler uiHandler = new Handler(Looper.getMainLooper());
            // This callback is not removed in onDestroy, so it can still run after the activity
            // closes; the static field check inside makes it leave the button alone once that
            // field is null.
            uiHandler.postDelayed(new Runnable() {
                public void run() {
                    if (HeaderLiftActivity.activity != null){
                        if (cancelButton != null){
                            cancelButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }, 5000);

            // Add the overlays to the view
            if (cancelButton != null) {
                adLayout.addView(cancelButton, cancelButtonParams);
            }

            // Set the contentview of the activity to the parent layer, with our ad inside
            setContentView(adLayout, baseViewParams);

            // Any adType other than "interstitial" or "rewardVideo" matches neither branch, so the
            // overlay stays up with only the spinner and, after the delay, the cancel button.
            if(adType.equals("interstitial")){
                // Get ad from cache
                PublisherInterstitialAd interstitialAd = HeaderLiftManager.getInstance().getInterstitialAd();

                // There are three outcomes (null, not loaded, shown), and both failure paths
                // finish at once so the user is not left on the dimmed overlay.
                if(interstitialAd == null){
                    LoggingUtil.d("Could not play HeaderLift interstitial, interstitialAdView was null");
                    activity.finish();
                }else if(safedk_PublisherInterstitialAd_isLoaded_a41c35e5361ed96fcef70a2d9c604d7d(interstitialAd)){
                    // Display interstitial
                    AdEvents.interstitialDidDisplay(HeaderLiftActivity.this, HeaderLiftManager.getInstance().getConditionId());
                    safedk_PublisherInterstitialAd_show_5e42b3b9b874b6398b36a0208578d5ab(interstitialAd);
                }else{
                    LoggingUtil.d("Could not play HeaderLift interstitial, interstitialAdView was not loaded");
                    activity.finish();
                }
            }else if(adType.equals("rewardVideo")){
                // Get ad from cache
                RewardedVideoAd rewardedVideoAd = HeaderLiftManager.getInstance().getRewardedVideoAd();

                if(rewardedVideoAd == null){
                    LoggingUtil.d("Could not play HeaderLift reward video, rewardedVideoAdView was null");
                    activity.finish();
                }else if(safedk_RewardedVideoAd_isLoaded_d40f5beb24841908459653657185651f(rewardedVideoAd)){
                    // Display reward video
                    AdEvents.rewardVideoDidDisplay(HeaderLiftActivity.this);
                    safedk_RewardedVideoAd_show_e2fc576e5af8b9a70290531cb1fafac6(rewardedVideoAd);
                }else{
                    LoggingUtil.d("Could not play HeaderLift reward video, rewardedVideoAdView was not loaded");
                    activity.finish();
                }
            }
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoggingUtil.d("Closing HeaderLift Activity");
        // Resetting the shared reference makes a still-pending delayed callback skip revealing the
        // button.
        activity = null;
    }
}
