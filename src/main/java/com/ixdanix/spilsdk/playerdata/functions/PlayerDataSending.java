package com.ixdanix.spilsdk.playerdata.functions;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.models.gamedata.bundles.Bundle;
import com.ixdanix.spilsdk.models.playerdata.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the player's wallet and inventory to the backend.
 */
public class PlayerDataSending {

    /**
     * Event "updatePlayerData": the wallet and inventory with their deltas, the bundle (if any),
     * reason, reason details, location and idempotency key (those that are set). The backend's
     * answer goes through SpilSdk.processResponseEvent to PlayerDataManager.
     */
    public static void sendUpdatePlayerDataEvent(Context context, Gson gson, UserProfile userProfile, Bundle bundle, String reason, String reasonDetails, String location, String idempotencyKey) {
        Event event = new Event(context);
        event.setName("updatePlayerData");
        try {
            // BuildForJSON puts the map entries into the lists Gson writes: the same objects, with
            // their current deltas.
            event.customData.put("wallet", new JSONObject(gson.toJson(userProfile.getWallet().BuildForJSON())));
            event.customData.put("inventory", new JSONObject(gson.toJson(userProfile.getInventory().BuildForJSON())));
            if (bundle != null) {
                event.customData.put("bundleId", bundle.getId());
            }
            // JSONObject.put removes the key when the value is null, so only the fields that are
            // set are sent.
            event.customData.put("reason", reason);
            event.customData.put("reasonDetails", reasonDetails);
            event.customData.put("location", location);
            event.customData.put("idempotencyKey", idempotencyKey);
        } catch (JSONException e) {
            // A failure keeps the fields put so far, and the event is still tracked.
            e.printStackTrace();
        }
        SpilSdk.getInstance(context).trackEvent(event, null);
    }
}
