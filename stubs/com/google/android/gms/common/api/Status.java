/*
 * Stand-in for Google Play services' Status (com.google.android.gms.common.api): the outcome of a
 * call. A sign-out or revoke always succeeds; a profile load fails when a test asks.
 */
package com.google.android.gms.common.api;

public class Status {

    /**
     * Success is a plain flag here; Play services derives it from a status code, which this stub
     * does not have.
     */
    private final boolean success;

    public Status() {
        this(true);
    }

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
