/*
 * Stand-in for Fabric's kit base class (io.fabric.sdk.android.Kit): one SDK part that
 * Fabric.with starts, such as Crashlytics.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
