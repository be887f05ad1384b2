/*
 * Stand-in for Google Play services' OptionalPendingResult (com.google.android.gms.common.api): a
 * result that is already there.
 */
package com.google.android.gms.common.api;

public class OptionalPendingResult<R> extends PendingResult<R> {

    public OptionalPendingResult(R result) {
        super(result);
    }

    /**
     * Always true here; in Play services an optional result can still be pending.
     */
    public boolean isDone() {
        return true;
    }

    public R get() {
        return result;
    }
}
