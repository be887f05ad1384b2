package com.ixdanix.spilsdk.playerdata;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.models.playerdata.UpdatedData;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the Unity object "SpilSDK" about the player's data; each method name, capitalised, is
 * the name of the Unity method.
 */
public class PlayerDataCallbacks {

    private final Gson gson = new Gson();

    /**
     * {"reason", "updatedData": {"currencies", "items"}}
     */
    public void playerDataUpdated(String reason, UpdatedData updatedData) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reason", reason);
            // Gson's text is parsed back into an object so that it nests as JSON, not as a quoted
            // string.
            jsonObject.put("updatedData", new JSONObject(gson.toJson(updatedData)));
            UnityPlayer.UnitySendMessage("SpilSDK", "PlayerDataUpdated", jsonObject.toString());
        } catch (JSONException e) {
            // A JSON failure is only printed, and the game then gets no PlayerDataUpdated message.
            e.printStackTrace();
        }
    }

    public void playerDataError(ErrorCodes errorCode) {
        UnityPlayer.UnitySendMessage("SpilSDK", "PlayerDataError", errorCode.toJSONString());
    }

    public void playerDataEmptyGacha() {
        // The message carries no data, so the Unity method gets an empty argument.
        UnityPlayer.UnitySendMessage("SpilSDK", "PlayerDataEmptyGacha", "");
    }
}
