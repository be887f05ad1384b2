package com.ixdanix.spilsdk.ads.headerlift;

import com.google.android.gms.ads.AdSize;

/**
 * Maps the banner size names the game passes to the ad size to request.
 */
public class SpilAdSize {

    public static AdSize getSpilAdSize(String adSize) {
        // Unknown size names fall through to SMART_BANNER. Matching is case sensitive, so
        // "banner" gives SMART_BANNER as well; a null name throws NullPointerException.
        switch (adSize) {
            case "BANNER":
                return AdSize.BANNER;
            case "LEADERBOARD":
                return AdSize.LEADERBOARD;
            case "FULL_BANNER":
                return AdSize.FULL_BANNER;
            case "LARGE_BANNER":
                return AdSize.LARGE_BANNER;
            case "MEDIUM_RECTANGLE":
                return AdSize.MEDIUM_RECTANGLE;
            default:
                return AdSize.SMART_BANNER;
        }
    }
}
