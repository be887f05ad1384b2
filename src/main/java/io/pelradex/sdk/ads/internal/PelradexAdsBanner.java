/*
 * Manages one banner ad at a time: it builds and loads a BannerAd for a given provider, then
 * reports what happens to the SDK's ad callbacks and to AdEvents. initialise must run first,
 * because it sets up the shared listener and turns the module on. Before that, request, show and
 * hide only report that no banner is available. The listener updates isBannerEnabled, which show
 * checks before displaying anything. For requests marked as coming from AdMob, the listener also
 * updates AdMobManager's selected banner priority config, and on a load failure it hands the
 * request back to AdMobManager's banner.
 */
package io.pelradex.sdk.ads.internal;

import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdEvents;
import io.pelradex.sdk.ads.BaseAdManagerImplementation;
import io.pelradex.sdk.ads.admob.AdMobManager;
import io.pelradex.sdk.ads.core.banner.BannerAd;
import io.pelradex.sdk.ads.core.banner.BannerAdListener;
import io.pelradex.sdk.ads.core.banner.BannerAdPosition;
import io.pelradex.sdk.ads.core.banner.BannerAdSize;
import io.pelradex.sdk.ads.providers.AdProvider;
import io.pelradex.sdk.ads.utils.error.ErrorCodes;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.UUID;

public class PelradexAdsBanner {

    private BannerAd bannerAd;
    /**
     * Set true only by the load callback and reset to false by each new request and by a load
     * failure, so show displays only a banner whose load finished.
     */
    public boolean isBannerEnabled;
    private BannerAdListener bannerAdListener;
    private String placementId;
    private AdProvider currentProvider;
    /**
     * Chooses the load-failure path: AdMob requests are retried through AdMobManager, and all
     * others are reported as not available.
     */
    private boolean fromAdMob;
    private String bannerPosition;
    private String bannerSize;
    private PelradexAdsManager manager;
    private boolean isBannerModuleEnabled;
    /**
     * A new random UUID for each request, cleared to null when that request fails to load.
     */
    private String bannerRequestId;

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    public String getBannerRequestId(){
        return this.bannerRequestId;
    }

    public AdProvider getCurrentProvider() {
        return currentProvider;
    }

    /**
     * Hides the current banner if one exists; otherwise, including before initialise, reports the
     * banner as not available.
     */
    public void hide(Context context) {
        if ((isBannerModuleEnabled && bannerAd != null)) {
            bannerAd.hide();
        } else {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
        }
    }

    /**
     * The listener is created once here and passed to every BannerAd built by request, so all
     * callbacks read this object's current fields.
     */
    public void initialise(Context context, BaseAdManagerImplementation adManagerInstance) {

        manager = (PelradexAdsManager)adManagerInstance;
        isBannerModuleEnabled = true;

        bannerAdListener = new BannerAdListener() {
            @Override
            public void onAdLoaded() {
                LoggingUtil.d("Banner Ad Module: Ad loaded callback");
                // Position and size are cleared after a successful load, so a later failure
                // callback that retries through AdMob without a new request passes null for both.
                bannerSize = null;
                bannerPosition = null;
                isBannerEnabled = true;
                // AdAvailable is reported only while the banner is not already on screen.
                if (bannerAd != null && !bannerAd.isShowing()) {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("banner");
                    AdEvents.bannerAvailable(context);
                    AdMobManager.getInstance().resetPriorityAdConfigsFillSettings("banner");
                }
            }

            @Override
            public void onAdDisplayed() {
                LoggingUtil.d("Banner Ad Module: Ad displayed callback");
                AdEvents.bannerDidDisplay(context, placementId, true);
                PelradexSDK.getInstance(context).getAdCallbacks().AdStart("banner");
                // Each display of an AdMob-sourced banner lowers the selected priority config's
                // impression count by one, for example from 3 to 2.
                if (fromAdMob && AdMobManager.getInstance().getSelectedBannerPriorityConfig() != null) {
                    AdMobManager.getInstance().getSelectedBannerPriorityConfig()
                            .setImpressions(AdMobManager.getInstance().getSelectedBannerPriorityConfig().getImpressions() - 1);
                }
            }

            @Override
            public void onAdFailedToLoad(ErrorCodes loadAdError) {
                LoggingUtil.d("Banner Ad Module: Ad failed to load callback: " + loadAdError.getName());
                AdEvents.bannerNotAvailable(context);
                bannerRequestId = null;
                isBannerEnabled = false;
                // hide reports not available when no banner object exists, and otherwise just
                // hides the current banner.
                hide(context);
                if (fromAdMob) {
                    if (AdMobManager.getInstance().getSelectedBannerPriorityConfig() != null) {
                        AdMobManager.getInstance().getSelectedBannerPriorityConfig().setHasFill(false);
                    }
                    // Retries with the position and size stored by the latest request, so the
                    // fallback keeps the caller's layout.
                    AdMobManager.getInstance().getAdMobBanner().request(context, bannerPosition, bannerSize);
                } else {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
                }
            }

            @Override
            public void onAdFailedToDisplay(ErrorCodes loadAdError) {
                LoggingUtil.d("Banner Ad Module: Ad failed to display callback: " + loadAdError.getName());
                AdEvents.bannerDidNotDisplay(context);
                PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            }

            @Override
            public void onAdHidden() {
                LoggingUtil.d("Banner Ad Module: Ad hidden callback");
                AdEvents.bannerDidHide(context);
            }

            @Override
            public void onAdClosed() {
                LoggingUtil.d("Banner Ad Module: Ad closed callback");
            }

            @Override
            public void onAdClicked() {
                LoggingUtil.d("Banner Ad Module: Ad clicked callback");
                AdEvents.bannerDidClick(context);
            }
        };

    }

    /**
     * Every call replaces any earlier banner: the old one is destroyed, a new one is built with
     * the shared listener, and then it is loaded. Results arrive later through the listener, not
     * as a return value.
     */
    public void request(Context context, AdProvider provider, String adUnitId, String pos, String size, boolean fromSdk, boolean isFromAdMob) {
        if (!isBannerModuleEnabled) {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            return;
        }
        try {
            // The ID and the fields below are updated before anything else, so they hold the new
            // values even if a later step throws.
            bannerRequestId = UUID.randomUUID().toString();
            placementId = adUnitId;
            fromAdMob = isFromAdMob;
            currentProvider = provider;
            isBannerEnabled = false;
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            bannerAd = new BannerAd(provider, adUnitId, bannerAdListener);
            bannerPosition = pos;
            bannerSize = size;
            // Size names are matched exactly and case-sensitively; null or any other string, such
            // as "banner", falls back to SMART_BANNER.
            BannerAdSize bannerSz = BannerAdSize.SMART_BANNER;
            if (size != null) {
                switch (size) {
                    case "BANNER":
                        bannerSz = BannerAdSize.BANNER;
                        break;
                    case "LEADERBOARD":
                        bannerSz = BannerAdSize.LEADERBOARD;
                        break;
                    case "FULL_BANNER":
                        bannerSz = BannerAdSize.FULL_BANNER;
                        break;
                    case "LARGE_BANNER":
                        bannerSz = BannerAdSize.LARGE_BANNER;
                        break;
                    case "MEDIUM_RECTANGLE":
                        bannerSz = BannerAdSize.MEDIUM_RECTANGLE;
                        break;
                    case "SMART_BANNER":
                        bannerSz = BannerAdSize.SMART_BANNER;
                        break;
                }
            }
            bannerAd.setAdSize(bannerSz);
            // Only "TOP" places the banner at the top; null or any other value gives BOTTOM.
            BannerAdPosition bannerPos = BannerAdPosition.BOTTOM;
            if (pos != null) {
                switch (pos) {
                    case "TOP":
                        bannerPos = BannerAdPosition.TOP;
                        break;
                    case "BOTTOM":
                        bannerPos = BannerAdPosition.BOTTOM;
                        break;
                }
            }
            bannerAd.setAdPosition(bannerPos);
            AdEvents.bannerRequested(context, adUnitId, fromSdk);
            bannerAd.load();
        } catch (Exception e) {
            // Any exception during setup or load ends the request as not available;
            // isBannerEnabled stays false.
            e.printStackTrace();
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
        }
    }

    /**
     * Displays the banner only after its load callback has set isBannerEnabled; a banner that
     * exists but is not yet loaded is reported both as a display failure and as not available.
     */
    public void show(Context context) {
        if (isBannerModuleEnabled && bannerAd != null) {
            if (isBannerEnabled) {
                bannerAd.show();
            } else {
                AdEvents.bannerDidNotDisplay(context);
                PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
            }
        } else {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("banner");
        }
    }

}
