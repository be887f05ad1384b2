/*
 * Stand-in for Prebid Mobile's InterstitialAdUnit (org.prebid.mobile): an interstitial slot.
 */
package org.prebid.mobile;

public class InterstitialAdUnit extends AdUnit {

    public InterstitialAdUnit(String configId) {
        super(configId);
    }
}
