package io.fabric.unity.android;

import android.os.Bundle;

import io.fabric.sdk.android.Kit;

/**
 * Creates each kit from its class through the no-argument constructor.
 */
class KitInstantiator {

    // The kits built here take no settings from the manifest meta-data.
    KitInstantiator(Bundle metaData) {
    }

    Kit[] createKitsFromKitData(KitData[] kitData) {
        Kit[] kits = new Kit[kitData.length];
        try {
            for (int i = 0; i < kitData.length; i++) {
                // The class must extend Kit and have a public no-argument constructor, or this
                // throws.
                kits[i] = Class.forName(kitData[i].fullyQualifiedClassName).asSubclass(Kit.class).getConstructor().newInstance();
            }
        } catch (Exception e) {
            throw new FabricInitializationException("Could not instantiate kits", e);
        }
        return kits;
    }
}
