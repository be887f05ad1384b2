/*
 * Sets remote config defaults from a JSON string, reads them back through the typed getters, then
 * lets a fetch bring a new value and checks when that value takes effect. A nested object comes
 * back as its JSON text, and a key with no value yields the default passed in.
 */
package com.ixdanix.spilsdk.config.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixdanix.spilsdk.BackendTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Firebase remote config as the game reads it: its defaults, then the values a fetch brings.
 */
public class FirebaseRemoteConfigManagerTest extends BackendTestBase {

    @Test
    public void defaultsThenFetchedValuesAndTheUpdateMessage() {
        FirebaseRemoteConfigManager.setDefaultParameterValues("{\"lives\":3,\"bonus\":true,\"speed\":1.5,\"shop\":{\"open\":1}}");
        assertEquals(3, FirebaseRemoteConfigManager.getLong("lives", null));
        assertTrue(FirebaseRemoteConfigManager.getBoolean("bonus", "null"));
        assertEquals(1.5, FirebaseRemoteConfigManager.getDouble("speed", null), 0);
        assertEquals("{\"open\":1}", FirebaseRemoteConfigManager.getString("shop", null));
        assertEquals("dolphin", FirebaseRemoteConfigManager.getString("title", "dolphin"));

        // The fetch will bring lives as 5 and no value for speed.
        FirebaseRemoteConfig.getInstance().serverValues.put("lives", "5");
        FirebaseRemoteConfigManager.fetchFirebaseRemoteConfig(RuntimeEnvironment.getApplication(), 0);
        // Fetched values apply only once the main looper runs, so lives still reads its default of
        // 3 here.
        assertEquals(3, FirebaseRemoteConfigManager.getLong("lives", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, FirebaseRemoteConfigManager.getLong("lives", null));
        // Speed was not fetched and keeps its default, and Unity gets one
        // FirebaseRemoteConfigUpdated message.
        assertEquals(1.5, FirebaseRemoteConfigManager.getDouble("speed", null), 0);
        assertEquals("\n", unityMessages("FirebaseRemoteConfigUpdated"));
    }
}
