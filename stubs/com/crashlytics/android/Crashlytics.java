/*
 * Stand-in for the Crashlytics kit (com.crashlytics.android.Crashlytics): created by the
 * Fabric Unity plugin from the manifest, started by Fabric.with; reports go to its core.
 */
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public final CrashlyticsCore core = new CrashlyticsCore();

    /** The kit that Fabric started, or null before Fabric.with. */
    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }
}
