/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig).
 * It holds the defaults, the values of the last fetch and the active values; a fetch brings what
 * the Firebase project holds (serverValues, set by tests). A value is the active one, else the
 * default; the second String of the getters is taken as the caller's fallback (the real API reads
 * it as a namespace).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    public final Map<String, Object> serverValues = new HashMap<>();
    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> activeValues = new HashMap<>();
    private Map<String, Object> fetchedValues;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * cacheExpirationSeconds is ignored and every call copies serverValues; Firebase reuses a
     * fetch that is still inside that window.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetchedValues = new HashMap<>(serverValues);
        return new Task<>(null);
    }

    public boolean activateFetched() {
        if (fetchedValues == null) {
            return false;
        }
        activeValues.clear();
        activeValues.putAll(fetchedValues);
        fetchedValues = null;
        return true;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        this.defaults.clear();
        this.defaults.putAll(defaults);
        return new Task<>(null);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String fallbackValue) {
        Object value = activeValues.containsKey(key) ? activeValues.get(key) : defaults.get(key);
        return value != null ? String.valueOf(value) : fallbackValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, "false");
    }

    public boolean getBoolean(String key, String fallbackValue) {
        // Only "true", in any case, counts as true here; Firebase also reads 1, t, yes, y and on
        // as true.
        return Boolean.parseBoolean(getString(key, fallbackValue));
    }

    public double getDouble(String key) {
        return getDouble(key, "0");
    }

    public double getDouble(String key, String fallbackValue) {
        try {
            return Double.parseDouble(getString(key, fallbackValue));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        return getLong(key, "0");
    }

    public long getLong(String key, String fallbackValue) {
        try {
            return Long.parseLong(getString(key, fallbackValue));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
