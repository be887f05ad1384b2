/*
 * Stand-in for Prebid Mobile's TargetingParams (org.prebid.mobile): targeting sent with every
 * demand fetch, kept as set.
 */
package org.prebid.mobile;

public class TargetingParams {

    public static String bundleName;

    public static void setBundleName(String bundleName) {
        TargetingParams.bundleName = bundleName;
    }
}
