/*
 * Stand-in for Prebid Mobile's BannerAdUnit (org.prebid.mobile): a banner slot of one size.
 */
package org.prebid.mobile;

public class BannerAdUnit extends AdUnit {

    final int width;
    final int height;

    public BannerAdUnit(String configId, int width, int height) {
        super(configId);
        this.width = width;
        this.height = height;
    }
}
