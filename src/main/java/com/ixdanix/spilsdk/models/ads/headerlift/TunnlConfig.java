package com.ixdanix.spilsdk.models.ads.headerlift;

import java.util.ArrayList;
import java.util.List;

/**
 * Tunnl configuration of the app, parsed with Gson from the Tunnl server's answer: the Prebid
 * account, the ad manager network code and one ad unit for each ad format.
 */
public class TunnlConfig {

    public String accountId;
    public String networkCode;
    /**
     * Private, but Gson fills fields by name, so the names must match the server's JSON keys.
     */
    private AdUnitConfig banner;
    private AdUnitConfig interstitial;
    private AdUnitConfig rewarded;

    public AdUnitConfig getBanner() {
        return banner;
    }

    public AdUnitConfig getInterstitial() {
        return interstitial;
    }

    public AdUnitConfig getRewarded() {
        return rewarded;
    }

    /**
     * One ad unit: its id under the network code, its Prebid config id, its targeting as
     * [key, value] pairs and, for the banner, its size as [width, height].
     */
    public static class AdUnitConfig {
        public String adUnitId;
        public String configId;
        /**
         * Each inner list is one pair, e.g. ["pos", "top"].
         */
        public List<ArrayList<String>> targeting;
        /**
         * E.g. [320, 50] for a 320 by 50 banner.
         */
        public List<Integer> size;
    }
}
