/*
 * Builds the payload for one backend event. The Context constructor fills data with device and
 * session fields, while the no-argument constructor leaves data empty. customData holds the game's
 * own key-value pairs. Name, timestamp, queued state, retry reason and token are plain fields for
 * the sending code.
 */
package com.ixdanix.spilsdk.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.ixdanix.spilsdk.utils.session.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * One event for the backend: its name, the device and session data and the game's custom data.
 * Only the Context constructor fills the device and session data.
 */
public class Event {

    public JSONObject data = new JSONObject();
    public JSONObject customData = new JSONObject();

    private String name;
    /**
     * Set in milliseconds when the object is created, until setTimestamp replaces it.
     */
    private long timestamp = System.currentTimeMillis();
    private boolean queued;
    private String retryReason;
    private String spilToken;

    public Event() {
    }

    public Event(Context context) {
        try {
            data.put("uid", SpilSdk.getInstance(context).getSpilUID());
            data.put("sessionId", DeviceUtil.getSessionId(context));
            data.put("tto", DeviceUtil.getTotalTimeOpen(context));
            data.put("locale", Locale.getDefault().toString());
            data.put("os", "android");
            data.put("osVersion", Build.VERSION.RELEASE);
            data.put("deviceModel", Build.MODEL);
            data.put("packageName", context.getPackageName());
            // If any step here throws, the catch logs a warning and data keeps only the keys put
            // before that step; for example, a failing getPackageInfo leaves out just appVersion.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            data.put("appVersion", packageInfo.versionName);
        } catch (Exception e) {
            LoggingUtil.w("Could not add the device data to the event: " + e.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * put replaces an earlier value under the same key. A JSONException is only printed, and the
     * pair is then absent.
     */
    public void addCustomData(String key, String value) {
        try {
            customData.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True once setRetryReason has been given a non-null value.
     */
    public boolean hasRetryReason() {
        return retryReason != null;
    }

    public String getRetryReason() {
        return retryReason;
    }

    public void setRetryReason(String retryReason) {
        this.retryReason = retryReason;
    }

    public boolean isQueued() {
        return queued;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSpilToken() {
        return spilToken;
    }

    public void setSpilToken(String spilToken) {
        this.spilToken = spilToken;
    }

    /**
     * Called when sending failed; the event itself only logs it.
     */
    public void handleNetworkError(Context context) {
        LoggingUtil.w("Network error for event " + name);
    }

    @Override
    public String toString() {
        // Leaves out the timestamp, retry reason and token.
        return "Event{name=" + name + ", data=" + data + ", customData=" + customData + ", queued=" + queued + "}";
    }
}
