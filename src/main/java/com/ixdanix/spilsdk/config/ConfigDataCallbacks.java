package com.ixdanix.spilsdk.config;

import com.unity3d.player.UnityPlayer;

/**
 * Tells the Unity object "SpilSDK" that the config it reads has changed.
 */
public class ConfigDataCallbacks {

    public void firebaseRemoteConfigUpdated() {
        // Unity's send call takes a message argument; this one carries no data, so it is empty.
        UnityPlayer.UnitySendMessage("SpilSDK", "FirebaseRemoteConfigUpdated", "");
    }
}
