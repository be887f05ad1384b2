/*
 * Carries a backend answer, or a message for the game, as name, type, action and data, reusing
 * Event's data object. Build parses a JSON body into one, and toJSONString writes those four
 * fields back out.
 */
package com.ixdanix.spilsdk.events.response;

import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer from the backend, or a message for the game: name, type, action and data.
 */
public class ResponseEvent extends Event {

    private String type;
    private String action;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Writes into the inherited data object; a JSONException from put is only printed.
     */
    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so an unset name, type or action
            // is left out of the output.
            json.put("name", getName());
            json.put("type", type);
            json.put("action", action);
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads a backend answer. An empty or unreadable body gives an event with no fields set.
     */
    public static ResponseEvent Build(String response) {
        // Built with the no-argument constructor, so no device data is added.
        ResponseEvent responseEvent = new ResponseEvent();
        if (response == null || response.isEmpty()) {
            return responseEvent;
        }
        try {
            JSONObject json = new JSONObject(response);
            responseEvent.setName(json.optString("name", null));
            responseEvent.setType(json.optString("type", null));
            responseEvent.setAction(json.optString("action", null));
            // data is replaced only when the body has an object under "data"; otherwise it stays
            // the empty object from Event.
            if (json.optJSONObject("data") != null) {
                responseEvent.data = json.getJSONObject("data");
            }
        } catch (JSONException e) {
            // Fields set before the parse error stay; a body that is not JSON at all leaves every
            // field unset.
            LoggingUtil.w("Could not read the response: " + response);
        }
        return responseEvent;
    }
}
