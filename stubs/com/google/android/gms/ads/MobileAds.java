/*
 * Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms.ads): the SDK's start and its
 * rewarded video ad. No ad is served for real: every load, of any format, answers on the main
 * looper as loaded, or as failed when a test called failNextLoad. The ad unit and request of each
 * load are recorded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public class MobileAds {

    /** Every load as {adUnitId, AdRequest or PublisherAdRequest}, oldest first. */
    public static final List<Object[]> requests = new ArrayList<>();

    /** What a watched rewarded video grants. */
    public static String rewardType = "coins";
    public static int rewardAmount = 10;

    private static int nextLoadError = -1;

    /**
     * Does nothing here; the SDK starts itself with this app ID.
     */
    public static void initialize(Context context, String applicationId) {
    }

    /**
     * A new ad each call, unlike the SDK's single shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    /** Makes the next load fail with this error code (tests). */
    public static synchronized void failNextLoad(int errorCode) {
        nextLoadError = errorCode;
    }

    /** Used by the stand-in's ads: records the load, then answers it on the main looper. */
    public static void answerLoad(String adUnitId, Object request, final Runnable loaded, final IntConsumer failed) {
        final int error;
        synchronized (MobileAds.class) {
            requests.add(new Object[]{adUnitId, request});
            error = nextLoadError;
            nextLoadError = -1;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error < 0) {
                loaded.run();
            } else {
                failed.accept(error);
            }
        });
    }

    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public String getMediationAdapterClassName() {
            // Null even after a load, where the SDK names the adapter.
            return null;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            load(adUnitId, request);
        }

        @Override
        public void loadAd(String adUnitId, PublisherAdRequest request) {
            load(adUnitId, request);
        }

        private void load(String adUnitId, Object request) {
            answerLoad(adUnitId, request, () -> {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }, error -> {
                loaded = false;
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(error);
                }
            });
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            final String type = rewardType;
            final int amount = rewardAmount;
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem() {
                    @Override
                    public String getType() {
                        return type;
                    }

                    @Override
                    public int getAmount() {
                        return amount;
                    }
                });
                listener.onRewardedVideoAdClosed();
            });
        }
    }
}
