/*
 * Stand-in for the Fyber SDK's AdFormat (com.fyber.ads): the kind of ad a request asked for.
 */
package com.fyber.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED_VIDEO
}
