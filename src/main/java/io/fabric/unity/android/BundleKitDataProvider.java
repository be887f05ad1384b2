package io.fabric.unity.android;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the kits from the manifest meta-data: "io.fabric.kits" is a comma list of keys, and each
 * key names its class in "io.fabric.<key>.qualified".
 */
class BundleKitDataProvider {

    private final Bundle metaData;

    BundleKitDataProvider(Bundle metaData) {
        this.metaData = metaData;
    }

    KitData[] getKitData() {
        List<KitData> kits = new ArrayList<KitData>();
        String keys = metaData.getString("io.fabric.kits");
        // With no kits entry the result is an empty array.
        if (keys != null) {
            for (String key : keys.split(",")) {
                key = key.trim();
                // Example: "a, b" reads "io.fabric.a.qualified" and "io.fabric.b.qualified". A key
                // with no such entry gives a null class name.
                kits.add(new KitData(metaData.getString("io.fabric." + key + ".qualified")));
            }
        }
        return kits.toArray(new KitData[kits.size()]);
    }
}
