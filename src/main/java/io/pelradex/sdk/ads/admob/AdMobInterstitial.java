/*
 * Loads and shows interstitial ads, choosing for each request between a default AdMob unit and a
 * priority configuration held by AdMobManager that names AdMob, AdManager or ImproveDigital. start
 * records the unit and targeting, enables the module, and asks the manager to request. request
 * picks the network on the manager's handler and loads on the activity's UI thread. show reads the
 * same selected configuration to decide which loaded object to display, usually through
 * AdMobAdActivity. One AdListener, shared by both ad objects, reports load, open, click and close,
 * re-requests after a close or a failed priority load, and resets conditionId to 0 when a cycle
 * ends.
 */
package io.pelradex.sdk.ads.admob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.ads.AdEvents;
import io.pelradex.sdk.ads.AdManager;
import io.pelradex.sdk.ads.BaseAdManagerImplementation;
import io.pelradex.sdk.ads.internal.PelradexAdsManager;
import io.pelradex.sdk.ads.providers.AdProvider;
import io.pelradex.sdk.models.ads.admob.AdMobMediationNetworks;
import io.pelradex.sdk.utils.logging.LoggingUtil;

import java.util.Map;
import java.util.UUID;

/**
 * Drives one interstitial slot over two ad objects: an AdMob InterstitialAd and an Ad Manager
 * PublisherInterstitialAd, plus an ImproveDigital route through PelradexAdsManager. Call
 * initialise before start, request or show, since those use adMobManager and the shared listeners
 * it sets.
 */
public class AdMobInterstitial {

    /**
     * Public flag that turns true on each successful load and false when show finds nothing
     * loaded; no code in this class reads it.
     */
    public boolean isInterstitialEnabled;
    /**
     * Gate for show and request. It stays false until start runs, so both methods report
     * AdNotAvailable before that.
     */
    private boolean isInterstitialModuleEnabled;
    /**
     * Set by initialise through an unchecked cast. It supplies the handler, the request builders
     * and the selected priority configuration, which request, show and the listener all share.
     */
    private AdMobManager adMobManager;
    /**
     * Single listener attached to both ad objects, so AdMob and AdManager events run through the
     * same callbacks.
     */
    private AdListener interstitialAdListener;
    private OnPaidEventListener interstitialPaidEventListener;
    private String interstitialAdUnitId;
    /**
     * Fresh UUID for each AdMob or AdManager request; the ImproveDigital path returns before this
     * is set.
     */
    private String interstitialRequestId;
    private InterstitialAd interstitialAd;
    private PublisherInterstitialAd publisherInterstitialAd;
    /**
     * Passed to every AdEvents call. It is reset to 0 after a close, after show finds nothing
     * loaded, or after a failed default load.
     */
    private int conditionId;
    /**
     * Targeting stored by start and passed to both request builders on every request.
     */
    private Map<String, String> adMobInterstitialCustomTargeting;

    /**
     * Stores the unit id and targeting, enables the module, then leaves the request to
     * AdMobManager. The flag is set before the call, so the module stays enabled even when the
     * call throws and the error is only logged.
     */
    public void start(final Context context, String interstitialAdUnitId, Map<String, String> adMobInterstitialCustomTargeting, AdMobMediationNetworks adMobMediationNetworks) {
        try {
            this.interstitialAdUnitId = interstitialAdUnitId;

            isInterstitialModuleEnabled = true;
            this.adMobInterstitialCustomTargeting = adMobInterstitialCustomTargeting;

            adMobManager.requestAdMobInterstitial(context);
        } catch (final NoClassDefFoundError | Exception ex) {
            ex.printStackTrace();
            LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
        }
    }

    /**
     * Ends at once with AdNotAvailable when the module is off, and only logs if an interstitial is
     * already showing. Otherwise the context must be an Activity, since choosing and launching the
     * ad run on its UI thread.
     */
    public void show(final Context context) {
        if (isInterstitialModuleEnabled) {
            if (!AdManager.getInstance().checkAdIsShowing("interstitial")) {
                Activity thisActivity = null;
                try {
                    // Casting null does not throw, so the explicit throw below sends a null
                    // context into the same AdNotAvailable path as a non-activity context.
                    thisActivity = (Activity) context;
                    if (thisActivity == null) {
                        throw new NullPointerException();
                    }
                } catch (final NullPointerException | ClassCastException nullPointerException) {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                    LoggingUtil.e("Failed to show AdMob Interstitial. Context doesn't belong to an activity.");
                    return;
                }
                thisActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            boolean canGetAd = false;
                            String adProvider = "";

                            // The object shown must match the network that request loaded. No
                            // selected configuration means the default AdMob unit.
                            if (adMobManager.getSelectedInterstitialPriorityConfig() == null) {
                                if (interstitialAd != null && interstitialAd.isLoaded()) {
                                    canGetAd = true;
                                    adProvider = "AdMob";
                                }
                            } else {
                                // An unrecognised network name leaves canGetAd false, so it falls
                                // into the not-loaded branch below.
                                if (adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("AdMob")) {
                                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                                        canGetAd = true;
                                        adProvider = "AdMob";
                                    }
                                } else if (adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("AdManager")) {
                                    if (publisherInterstitialAd != null && publisherInterstitialAd.isLoaded()) {
                                        canGetAd = true;
                                        adProvider = "AdManager";
                                    }
                                } else if (PelradexAdsManager.getInstance().getPelradexAdsInterstitial().getInterstitialAd() != null
                                        && adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("ImproveDigital")) {
                                    // The ImproveDigital ad is handed to PelradexAdsManager only
                                    // when it holds an ad. Without one, canGetAd stays false and
                                    // the not-loaded branch runs instead.
                                    PelradexAdsManager.getInstance().showPelradexAdsInterstitial(context);
                                    return;
                                }
                            }

                            if (canGetAd) {
                                LoggingUtil.d("Opening AdMob Interstitial Activity");
                                // Raised before the ad opens; onAdClosed and onAdFailedToLoad
                                // lower it again.
                                AdManager.getInstance().isFullScreenAdShowing = true;
                                // Ads mediated through the Unity adapter are shown directly instead of through AdMobAdActivity
                                if (interstitialAd.getResponseInfo() != null && interstitialAd.getResponseInfo().getMediationAdapterClassName() != null
                                        && interstitialAd.isLoaded()
                                        && interstitialAd.getResponseInfo().getMediationAdapterClassName().equals("com.google.ads.mediation.unity.UnityAdapter")) {
                                    interstitialAd.show();
                                } else {
                                    // The extras tell AdMobAdActivity which ad type and which
                                    // loaded provider to display.
                                    Intent intent = new Intent(context, AdMobAdActivity.class);
                                    intent.putExtra("adType", "interstitial");
                                    intent.putExtra("adProvider", adProvider);

                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // AdStart is sent only on this activity path, not when the
                                    // Unity-mediated ad is shown directly.
                                    PelradexSDK.getInstance(context).getAdCallbacks().AdStart("interstitial");
                                    context.startActivity(intent);
                                }
                            } else {
                                // Nothing is loaded for the selected network. The cycle ends with
                                // a not-available event and conditionId reset, the selected
                                // configuration is marked as having no fill, and a new request
                                // starts at once.
                                LoggingUtil.d("No interstitial ad loaded. Stopping current show.");
                                isInterstitialEnabled = false;
                                AdEvents.interstitialNotAvailable(context, conditionId);
                                conditionId = 0;
                                if (adMobManager.getSelectedInterstitialPriorityConfig() != null) {
                                    adMobManager.getSelectedInterstitialPriorityConfig().setHasFill(false);
                                }
                                request(context);
                            }
                        } catch (Exception ex) {
                            // Any failure while choosing or launching reports both a not-available
                            // callback and a did-not-display event with the current conditionId.
                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                            AdEvents.interstitialDidNotDisplay(context, conditionId);
                            ex.printStackTrace();
                        }
                    }
                });
            } else {
                LoggingUtil.d("Showing an interstitial while one is already showing is not allowed");
            }
        } else {
            // Module not started yet, so the caller is told at once that no interstitial is
            // available.
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
        }
    }

    /**
     * Prepares the ad objects, checks the activity, then hands network selection to the manager's
     * handler. Loading itself hops back to the UI thread. While an interstitial is showing, the
     * method only logs.
     */
    public void request(final Context context) {
        if (isInterstitialModuleEnabled) {
            if (!AdManager.getInstance().checkAdIsShowing("interstitial")) {
                // New ad objects are built only while neither holds a loaded ad, so a loaded but
                // unshown ad is kept and reported by the isLoaded checks below.
                if (interstitialAd == null || !interstitialAd.isLoaded() && !publisherInterstitialAd.isLoaded()) {
                    // Replaces both objects and their listeners; unit ids are assigned further
                    // down for the chosen network.
                    createInterstitialAdViews(context);
                }
                Activity thisActivity = null;
                try {
                    // A non-activity context ends the request with AdNotAvailable, because the
                    // load must later run on an activity's UI thread.
                    thisActivity = (Activity) context;
                } catch (final NullPointerException | ClassCastException ex) {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                    LoggingUtil.e("Failed to request AdMob Interstitial. Context doesn't belong to an activity.");
                    return;
                }

                try {
                    final Activity finalThisActivity = thisActivity;
                    // Network selection runs on the handler supplied by AdMobManager. The chosen
                    // request objects are then captured for the UI-thread load below.
                    adMobManager.getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                AdRequest adMobAdRequest = null;
                                PublisherAdRequest adManagerAdRequest = null;

                                boolean isPriority = false;
                                String displayNetwork = "";
                                String adUnitToSend = null;

                                // The priority configuration is chosen again on every request.
                                // show and the listener read this same value later, so it decides
                                // which object is shown and which unit id is reported.
                                adMobManager.setSelectedInterstitialPriorityConfig(adMobManager.getPriorityAdConfig("interstitial"));

                                if (adMobManager.getSelectedInterstitialPriorityConfig() == null) {
                                    LoggingUtil.d("No priority interstitial configuration found. Using default configuration");
                                    adMobManager.setSelectedInterstitialPriorityConfig(null);

                                    // Default path: the AdMob object gets the unit passed to
                                    // start, and isPriority stays false in the requested event.
                                    interstitialAd.setAdUnitId(interstitialAdUnitId);
                                    adUnitToSend = interstitialAdUnitId;
                                    adMobAdRequest = adMobManager.getAdMobAdRequest(context, adMobInterstitialCustomTargeting);
                                    displayNetwork = "AdMob";
                                } else {
                                    if (adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("AdMob")) {
                                        LoggingUtil.d("Priority interstitial configuration found for AdMob. AdUnitId: " + adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId());
                                        // Priority AdMob path: the configuration's unit replaces
                                        // the start unit on the same InterstitialAd, and
                                        // isPriority becomes true.
                                        interstitialAd.setAdUnitId(adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId());
                                        adUnitToSend = adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId();
                                        adMobAdRequest = adMobManager.getAdMobAdRequest(context, adMobInterstitialCustomTargeting);
                                        displayNetwork = "AdMob";
                                        isPriority = true;
                                    } else if (adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("AdManager")) {
                                        LoggingUtil.d("Priority interstitial configuration found for AdManager. AdUnitId: " + adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId());
                                        // AdManager loads go through publisherInterstitialAd. It
                                        // shares the AdMob listener, so its load and open events
                                        // are reported exactly like AdMob ones.
                                        publisherInterstitialAd.setAdUnitId(adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId());
                                        adUnitToSend = adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId();
                                        adManagerAdRequest = adMobManager.getAdManagerAdRequest(context, adMobInterstitialCustomTargeting);
                                        isPriority = true;
                                        displayNetwork = "AdManager";
                                    } else if (adMobManager.getSelectedInterstitialPriorityConfig().getNetwork().equals("ImproveDigital")) {
                                        LoggingUtil.d("Priority interstitial ad configuration found for Improve Digital. Placement Ids: " +
                                                adMobManager.getSelectedInterstitialPriorityConfig().getVideoPlacementId() + "-" + adMobManager.getSelectedInterstitialPriorityConfig().getStaticPlacementId());
                                        // ImproveDigital loads through PelradexAdsManager and
                                        // returns before a request id is made, so
                                        // interstitialRequestId keeps its old value.
                                        PelradexAdsManager.getInstance().requestPelradexAdsInterstitial(context, AdProvider.IMPROVE_DIGITAL, adMobManager.getSelectedInterstitialPriorityConfig().getVideoPlacementId(), adMobManager.getSelectedInterstitialPriorityConfig().getStaticPlacementId(), true, true);
                                        return;
                                    }
                                }

                                // Made only for AdMob and AdManager loads, just before the
                                // UI-thread hop.
                                interstitialRequestId = UUID.randomUUID().toString();
                                // Copied into effectively final locals so the anonymous runnable
                                // below can capture them.
                                String finalDisplayNetwork = displayNetwork;
                                String finalAdUnitToSend = adUnitToSend;
                                boolean finalIsPriority = isPriority;
                                AdRequest finalAdMobAdRequest = adMobAdRequest;
                                PublisherAdRequest finalAdManagerAdRequest = adManagerAdRequest;
                                finalThisActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The null unit-id check keeps an object whose unit was
                                        // never set from being loaded.
                                        if (finalDisplayNetwork.equals("AdMob") && interstitialAd != null && interstitialAd.getAdUnitId() != null) {
                                            // An ad that is already loaded is reported available
                                            // again instead of being replaced, and no requested
                                            // event is sent.
                                            if (!interstitialAd.isLoaded()) {
                                                AdEvents.interstitialRequested(context, conditionId, finalAdUnitToSend, finalIsPriority);
                                                interstitialAd.loadAd(finalAdMobAdRequest);
                                            } else {
                                                LoggingUtil.d("Pelradex Interstitial already loaded. Skipping new request. Will play cached interstitial.");
                                                PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("interstitial");
                                                AdEvents.interstitialAvailable(context, conditionId);
                                            }
                                        } else if (finalDisplayNetwork.equals("AdManager") && publisherInterstitialAd != null && publisherInterstitialAd.getAdUnitId() != null) {
                                            if (!publisherInterstitialAd.isLoaded()) {
                                                AdEvents.interstitialRequested(context, conditionId, finalAdUnitToSend, finalIsPriority);
                                                publisherInterstitialAd.loadAd(finalAdManagerAdRequest);
                                            } else {
                                                LoggingUtil.d("Pelradex Interstitial already loaded. Skipping new request. Will play cached interstitial.");
                                                PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("interstitial");
                                                AdEvents.interstitialAvailable(context, conditionId);
                                            }
                                        } else {
                                            // Reached when the network name matched none of the
                                            // three, leaving displayNetwork empty, or when the
                                            // chosen object has no unit id.
                                            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                                        }
                                    }
                                });
                            } catch (NoClassDefFoundError | Exception ex) {
                                // A failure during selection or request building reports
                                // AdNotAvailable, so the caller is not left waiting.
                                ex.printStackTrace();
                                PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                                LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                            }
                        }
                    });

                } catch (NoClassDefFoundError | Exception ex) {
                    // Covers errors raised while posting to the handler; these are only logged,
                    // and no callback is sent.
                    ex.printStackTrace();
                    LoggingUtil.e("Pelradex AdMob Module not included! If you want to use AdMob please include the pelradex-sdk-admob dependency");
                }
            } else {
                LoggingUtil.d("Requesting an interstitial while one is already showing is not allowed");
            }
        } else {
            PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
        }
    }

    /**
     * Must run before start, request or show. It stores the manager and builds the listeners that
     * createInterstitialAdViews attaches to every new ad object. Every callback uses the context
     * passed here, not the one given to show or request.
     */
    public void initialise(Context context, BaseAdManagerImplementation baseAdManagerImplementation) {
        adMobManager = (AdMobManager) baseAdManagerImplementation;

        interstitialAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // A fill sets the public flag, reports availability, then has the manager reset
                // the fill settings of the interstitial priority configurations.
                isInterstitialEnabled = true;
                PelradexSDK.getInstance(context).getAdCallbacks().AdAvailable("interstitial");
                AdEvents.interstitialAvailable(context, conditionId);
                adMobManager.resetPriorityAdConfigsFillSettings("interstitial");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed priority load marks that configuration unfilled and requests again
                // through the manager. Only a failed default load reports AdNotAvailable and
                // resets conditionId, so a chain of priority failures keeps the same conditionId.
                AdManager.getInstance().isFullScreenAdShowing = false;
                AdEvents.interstitialNotAvailable(context, conditionId);
                if (adMobManager.getSelectedInterstitialPriorityConfig() != null) {
                    LoggingUtil.d("Failed to load priority interstitial ad.");
                    adMobManager.getSelectedInterstitialPriorityConfig().setHasFill(false);
                    adMobManager.requestAdMobInterstitial(context);
                } else {
                    PelradexSDK.getInstance(context).getAdCallbacks().AdNotAvailable("interstitial");
                    conditionId = 0;
                }
            }

            @Override
            public void onAdOpened() {
                AdManager.getInstance().isFullScreenAdShowing = true;
                // Reports the unit actually shown: the start unit when there is no configuration,
                // otherwise the configuration's unit. A priority display also spends one
                // impression, so 3 becomes 2.
                if (adMobManager.getSelectedInterstitialPriorityConfig() == null) {
                    LoggingUtil.d("Default interstitial displayed");
                    AdEvents.interstitialDidDisplay(context, conditionId, interstitialAdUnitId, false);
                } else {
                    LoggingUtil.d("Priority interstitial displayed");
                    AdEvents.interstitialDidDisplay(context, conditionId, adMobManager.getSelectedInterstitialPriorityConfig().getAdUnitId(), true);
                    adMobManager.getSelectedInterstitialPriorityConfig().setImpressions(adMobManager.getSelectedInterstitialPriorityConfig().getImpressions() - 1);
                }
            }

            @Override
            public void onAdClicked() {
                AdEvents.interstitialDidClick(context, conditionId);
            }

            @Override
            public void onAdClosed() {
                // Closing ends the cycle: the showing flag drops, close and finished callbacks
                // fire, and conditionId returns to 0 before the next preload.
                AdManager.getInstance().isFullScreenAdShowing = false;
                AdEvents.interstitialDidClose(context, conditionId);
                PelradexSDK.getInstance(context).getAdCallbacks().AdFinished("AdMob", "interstitial", "close");
                conditionId = 0;
                // Preloads the next interstitial right after a close, so the following show can
                // find a loaded ad.
                adMobManager.requestAdMobInterstitial(context);
            }
        };

        interstitialPaidEventListener = new OnPaidEventListener() {
            @Override
            public void onPaidEvent(AdValue adValue) {
                // Attached only to the AdMob object in createInterstitialAdViews, so AdManager
                // impressions send no monetisation event here.
                AdEvents.interstitialDidMonetize(context, adValue.getCurrencyCode(), adValue.getPrecisionType(), adValue.getValueMicros());
            }
        };
    }

    private void createInterstitialAdViews(Context context) {
        // Discards any previous ad objects along with their loaded state. Both new objects depend
        // on the listeners that initialise built.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.setOnPaidEventListener(interstitialPaidEventListener);

        publisherInterstitialAd = new PublisherInterstitialAd(context);
        publisherInterstitialAd.setAdListener(interstitialAdListener);
    }

    public int getConditionId() {
        return conditionId;
    }

    public void setConditionId(int conditionId) {
        // The value set here goes with every AdEvents call until a close, an unfilled show or a
        // failed default load resets it to 0.
        this.conditionId = conditionId;
    }

    public String getInterstitialAdUnitId() {
        return interstitialAdUnitId;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public PublisherInterstitialAd getPublisherInterstitialAd() {
        return publisherInterstitialAd;
    }

    public String getInterstitialRequestId() {
        return interstitialRequestId;
    }

    public void setInterstitialRequestId(String interstitialRequestId) {
        // The next AdMob or AdManager request overwrites whatever is set here; an ImproveDigital
        // request leaves it unchanged.
        this.interstitialRequestId = interstitialRequestId;
    }
}
