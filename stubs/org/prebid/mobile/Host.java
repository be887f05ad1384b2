/*
 * Stand-in for Prebid Mobile's Host (org.prebid.mobile): the Prebid server to use.
 */
package org.prebid.mobile;

public enum Host {
    APPNEXUS
}
