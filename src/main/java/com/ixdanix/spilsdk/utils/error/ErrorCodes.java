/*
 * Defines the errors the SDK reports, each with a numeric id and a readable message, and renders
 * one as a JSON object for the game.
 */
package com.ixdanix.spilsdk.utils.error;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The errors the SDK reports to the game.
 */
public enum ErrorCodes {

    /**
     * Ids run from 1 to 8 in declaration order. The JSON also carries name(), so renaming a
     * constant changes what the game receives.
     */
    LoadFailed(1, "The player data could not be loaded."),
    CurrencyNotFound(2, "The currency does not exist."),
    NotEnoughCurrency(3, "The wallet holds too little of the currency."),
    ItemNotFound(4, "The item does not exist."),
    NotEnoughGachaBoxes(5, "The inventory holds no such gacha box."),
    GachaOperation(6, "The gacha box could not be opened."),
    ItemAmountToLow(7, "The inventory holds too few of the item."),
    ConfigServerError(8, "The ad server configuration could not be loaded.");

    private final int id;
    private final String message;

    ErrorCodes(int id, String message) {
        this.id = id;
        this.message = message;
    }

    /**
     * {"id", "name", "message"}, as the game receives it.
     */
    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name());
            json.put("message", message);
        } catch (JSONException e) {
            // A failed put is only printed, and the method still returns the object with whatever
            // keys were set.
            e.printStackTrace();
        }
        // For LoadFailed this gives {"id":1,"name":"LoadFailed","message":"The player data could
        // not be loaded."}, with key order left to JSONObject.
        return json.toString();
    }
}
