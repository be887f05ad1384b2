/*
 * Stand-in for Crashlytics' core (com.crashlytics.android.core.CrashlyticsCore): keeps each
 * logged exception instead of sending it.
 */
package com.crashlytics.android.core;

import java.util.ArrayList;
import java.util.List;

public class CrashlyticsCore {

    /** Every exception given to logException, oldest first. */
    public final List<Throwable> loggedExceptions = new ArrayList<>();

    public void logException(Throwable throwable) {
        synchronized (loggedExceptions) {
            loggedExceptions.add(throwable);
        }
    }
}
