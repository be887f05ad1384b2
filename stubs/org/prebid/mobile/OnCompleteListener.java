/*
 * Stand-in for Prebid Mobile's OnCompleteListener (org.prebid.mobile): told when a demand fetch
 * is done.
 */
package org.prebid.mobile;

public interface OnCompleteListener {

    void onComplete(ResultCode resultCode);
}
