/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd (com.google.android.gms.ads.reward); the
 * stand-in's one is made by MobileAds.getRewardedVideoAdInstance.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    boolean isLoaded();

    String getMediationAdapterClassName();

    void loadAd(String adUnitId, AdRequest request);

    void loadAd(String adUnitId, PublisherAdRequest request);

    void show();
}
