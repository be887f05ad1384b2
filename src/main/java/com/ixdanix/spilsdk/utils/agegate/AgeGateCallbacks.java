/*
 * Packs the age gate result into JSON with passed, ageRange and isSixteenPlus, then calls Unity's
 * AgeGateStatus with it.
 */
package com.ixdanix.spilsdk.utils.agegate;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Sends the age gate's result to the Unity object "SpilSDK".
 */
public class AgeGateCallbacks {

    public void ageGateStatus(boolean passed, String ageRange, boolean isSixteenPlus) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("passed", passed);
            jsonObject.put("ageRange", ageRange);
            jsonObject.put("isSixteenPlus", isSixteenPlus);
            UnityPlayer.UnitySendMessage("SpilSDK", "AgeGateStatus", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
