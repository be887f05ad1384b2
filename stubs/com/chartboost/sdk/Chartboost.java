/*
 * Stand-in for the Chartboost SDK's Chartboost (com.chartboost.sdk). No ad is served for real:
 * cache* keeps an ad for the location, on the main looper, or reports didFailToLoad* when a test
 * called failNextLoad; has* tells whether one is kept; show* plays a kept ad at once (display,
 * then close; display, complete and dismiss for a rewarded video; display, dismiss and close for
 * more apps) and reports didFailToLoad* without one. Every event goes to the delegate that is set
 * when it happens.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    /**
     * Only the Unity value exists here, while the real SDK's CBFramework also lists other
     * frameworks.
     */
    public enum CBFramework {
        CBFrameworkUnity
    }

    public enum CBPIDataUseConsent {
        NO_BEHAVIORAL,
        YES_BEHAVIORAL
    }

    /** What a watched rewarded video grants. */
    public static int rewardAmount = 10;

    public static String appId;
    public static String appSignature;
    public static CBFramework framework;
    public static String frameworkVersion;
    public static CBPIDataUseConsent piDataUseConsent;
    public static boolean shouldPauseClickForConfirmation;

    private static final String INTERSTITIAL = "interstitial";
    private static final String REWARDED_VIDEO = "rewardedVideo";
    private static final String MORE_APPS = "moreApps";
    private static final Set<String> cached = new HashSet<>();
    private static ChartboostDelegate delegate;
    private static boolean failNextLoad;

    /**
     * Here the activity is ignored and nothing starts; only the id and signature are stored, while
     * the real SDK begins its initialisation in this call.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
    }

    public static void onCreate(Activity activity) {
    }

    public static void setFramework(CBFramework framework, String version) {
        Chartboost.framework = framework;
        frameworkVersion = version;
    }

    public static void setPIDataUseConsent(Context context, CBPIDataUseConsent consent) {
        piDataUseConsent = consent;
    }

    public static void setShouldPauseClickForConfirmation(boolean pause) {
        shouldPauseClickForConfirmation = pause;
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    /** Makes the next cache fail (tests). */
    public static synchronized void failNextLoad() {
        failNextLoad = true;
    }

    public static void cacheInterstitial(String location) {
        cache(INTERSTITIAL, location);
    }

    public static void cacheRewardedVideo(String location) {
        cache(REWARDED_VIDEO, location);
    }

    public static void cacheMoreApps(String location) {
        cache(MORE_APPS, location);
    }

    public static boolean hasInterstitial(String location) {
        return has(INTERSTITIAL, location);
    }

    public static boolean hasRewardedVideo(String location) {
        return has(REWARDED_VIDEO, location);
    }

    public static boolean hasMoreApps(String location) {
        return has(MORE_APPS, location);
    }

    public static void showInterstitial(String location) {
        show(INTERSTITIAL, location);
    }

    public static void showRewardedVideo(String location) {
        show(REWARDED_VIDEO, location);
    }

    public static void showMoreApps(String location) {
        show(MORE_APPS, location);
    }

    private static synchronized void cache(final String type, final String location) {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                failToLoad(type, location);
            } else {
                synchronized (Chartboost.class) {
                    cached.add(type + "/" + location);
                }
            }
        });
    }

    private static synchronized boolean has(String type, String location) {
        return cached.contains(type + "/" + location);
    }

    private static synchronized void show(final String type, final String location) {
        final boolean kept = cached.remove(type + "/" + location);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!kept) {
                failToLoad(type, location);
            } else if (type.equals(INTERSTITIAL)) {
                delegate.didDisplayInterstitial(location);
                delegate.didCloseInterstitial(location);
            } else if (type.equals(REWARDED_VIDEO)) {
                delegate.didDisplayRewardedVideo(location);
                delegate.didCompleteRewardedVideo(location, rewardAmount);
                delegate.didDismissRewardedVideo(location);
            } else {
                delegate.didDisplayMoreApps(location);
                delegate.didDismissMoreApps(location);
                delegate.didCloseMoreApps(location);
            }
        });
    }

    private static void failToLoad(String type, String location) {
        if (delegate == null) {
            return;
        }
        // Every failure is reported as NO_AD_FOUND here, while the real SDK's CBImpressionError
        // also has other reasons, such as no internet connection.
        if (type.equals(INTERSTITIAL)) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else if (type.equals(REWARDED_VIDEO)) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else {
            delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
        }
    }
}
