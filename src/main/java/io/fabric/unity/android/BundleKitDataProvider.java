package io.fabric.unity.android;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the kits from the manifest meta-data: "io.fabric.kits" is a comma list of keys, and each
 * key names its kit in "io.fabric.<key>.unqualified" and its class in "io.fabric.<key>.qualified".
 */
class BundleKitDataProvider {

    private final Bundle metaData;

    BundleKitDataProvider(Bundle metaData) {
        this.metaData = metaData;
    }

    KitData[] getKitData() {
        List<KitData> kits = new ArrayList<KitData>();
        String keys = metaData.getString("io.fabric.kits");
        if (keys != null) {
            for (String key : keys.split(",")) {
                key = key.trim();
                String kitName = metaData.getString("io.fabric." + key + ".unqualified");
                String className = metaData.getString("io.fabric." + key + ".qualified");
                // A kit missing either name is skipped.
                if (kitName == null || className == null) {
                    Log.w(FabricApplication.TAG, "Fabric kit " + key + " is incomplete in the manifest, skipped.");
                    continue;
                }
                kits.add(new KitData(kitName, className));
            }
        }
        return kits.toArray(new KitData[kits.size()]);
    }
}
