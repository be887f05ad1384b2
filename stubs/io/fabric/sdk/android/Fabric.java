/*
 * Stand-in for Fabric (io.fabric.sdk.android.Fabric): with() starts the given kits and keeps
 * them, so isInitialized() is true and a kit can find its started instance through getKit().
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        // A later call replaces the kits here; Fabric keeps its first instance and ignores later
        // calls.
        singleton = new Fabric(kits);
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    /** The started kit of that class, or null when Fabric did not start one. */
    public static <T extends Kit> T getKit(Class<T> type) {
        if (singleton != null) {
            for (Kit kit : singleton.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
