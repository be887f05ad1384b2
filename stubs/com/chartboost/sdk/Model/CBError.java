/*
 * Stand-in for the Chartboost SDK's CBError (com.chartboost.sdk.Model): why an ad did not load.
 */
package com.chartboost.sdk.Model;

public class CBError {

    public enum CBImpressionError {
        NO_AD_FOUND
    }
}
