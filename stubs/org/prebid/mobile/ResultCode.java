/*
 * Stand-in for Prebid Mobile's ResultCode (org.prebid.mobile): how a demand fetch ended.
 */
package org.prebid.mobile;

public enum ResultCode {
    NO_BIDS
}
