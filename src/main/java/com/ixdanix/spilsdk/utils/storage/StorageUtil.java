/*
 * Wraps the app's private SharedPreferences file, named after the package. Reads fall back to the
 * given default, and each write or removal commits a single key on its own.
 */
package com.ixdanix.spilsdk.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values, in the preferences file named after the package.
 */
public class StorageUtil {

    private final SharedPreferences preferences;

    public StorageUtil(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background. A
        // read right after sees the new value, but a failed disk write is not reported here.
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
