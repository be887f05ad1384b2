/*
 * Stand-in for SafeDK's StartTimeStats (com.safedk.android.analytics): times the wrapped SDK
 * calls. A stop with no matching start is ignored.
 */
package com.safedk.android.analytics;

import java.util.HashMap;
import java.util.Map;

public class StartTimeStats {

    private static final StartTimeStats instance = new StartTimeStats();

    private final Map<String, Long> started = new HashMap<>();
    private final Map<String, Long> totals = new HashMap<>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public synchronized void startMeasure(String sdkPackage, String signature) {
        started.put(signature, System.nanoTime());
    }

    public synchronized void stopMeasure(String signature) {
        Long start = started.remove(signature);
        if (start != null) {
            Long total = totals.get(signature);
            totals.put(signature, (total == null ? 0 : total) + System.nanoTime() - start);
        }
    }
}
