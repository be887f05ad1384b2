/*
 * Keeps the game config as a JSON string in storage under "GameConfig". requestConfig asks for a
 * fresh copy by tracking a ConfigEvent, and processConfigJSON saves a response and notifies the
 * config-data callbacks. When nothing is stored, the readers load the bundled
 * defaultGameConfig.json asset and cache it in storage. resetConfig removes the stored copy, so
 * the next read falls back to the asset again. The public methods other than processConfigJSON and
 * resetConfig do nothing or return a fixed result when the "config" feature is disabled.
 */
package io.pelradex.sdk.config;

import android.content.Context;

import io.pelradex.sdk.PelradexSDK;
import io.pelradex.sdk.events.internal.ConfigEvent;
import io.pelradex.sdk.utils.features.FeaturesUtil;
import io.pelradex.sdk.utils.logging.LoggingUtil;
import io.pelradex.sdk.utils.storage.StorageUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    
    public static final String FEATURE_NAME = "config";

    /**
     * Only sends the request event; any reply must be passed to processConfigJSON to be saved.
     */
    public static void requestConfig(Context context) {
        if (!FeaturesUtil.isFeatureEnabled(FEATURE_NAME)) {
            return;
        }
        ConfigEvent configEvent = new ConfigEvent(context);
        configEvent.setRequestConfig();
        PelradexSDK.getInstance(context).trackEvent(configEvent, null);
    }

    /**
     * A null response leaves the stored config unchanged and fires no callback.
     */
    public static void processConfigJSON(String responseJSON, Context context) {
        if (responseJSON != null) {
            PelradexSDK.getInstance(context).getStorageUtil().putString("GameConfig", responseJSON);
            PelradexSDK.getInstance(context).getConfigDataCallbacks().configDataUpdated();
        }
    }

    /**
     * Returns the asset re-serialised by JSONObject.toString when it parses, the raw text when it
     * does not, and null when the asset cannot be read.
     */
    private static String loadGameConfigFromAssets(Context context) {
        String structured = null;
        try {
            InputStream is = context.getAssets().open("defaultGameConfig.json");

            int size = is.available();
            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            String defaultGameConfig = new String(buffer, "UTF-8");
            // The raw file content is returned if it cannot be parsed
            structured = defaultGameConfig;
            JSONObject configJSON;
            configJSON = new JSONObject(defaultGameConfig);
            structured = configJSON.toString();
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
        return structured;
    }

    /**
     * Reads the same asset but returns only the value of its androidSdkConfig entry, or null when
     * that key is absent.
     */
    private static String loadSDKConfigFromAssets(Context context) {
        String structured = null;
        try {
            InputStream is = context.getAssets().open("defaultGameConfig.json");

            int size = is.available();
            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            String defaultGameConfig = new String(buffer, "UTF-8");
            // The raw file content is returned if it cannot be parsed
            structured = defaultGameConfig;
            JSONObject configJSON;
            configJSON = new JSONObject(defaultGameConfig);
            // Once parsing succeeds, the raw-text result is dropped, so a valid file without the
            // key yields null.
            structured = null;
            if (configJSON.has("androidSdkConfig")) {
                structured = configJSON.getString("androidSdkConfig");
            }
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
        }
        return structured;
    }

    /**
     * Returns "" when the feature is off, and null when no config can be found or the key cannot
     * be read as a string.
     */
    public static String getConfigValue(String key, Context context) {
        if (!FeaturesUtil.isFeatureEnabled(FEATURE_NAME)) {
            return "";
        }
        StorageUtil storeUtil = PelradexSDK.getInstance(context).getStorageUtil();
        String gameConfig = storeUtil.getString("GameConfig", null);
        if (gameConfig == null) {
            gameConfig = loadGameConfigFromAssets(context);
            if (gameConfig == null) {
                return null;
            }
            // The asset text is cached even if it is not valid JSON; later calls then take the
            // stored branch, fail to parse, log a warning and return null.
            storeUtil.putString("GameConfig", gameConfig);
            try {
                JSONObject configJSON = new JSONObject(gameConfig);
                return configJSON.getString(key);
            } catch (JSONException ex) {
                LoggingUtil.w("Error retrieving values for key: " + key);
            }
        } else {
            try {
                JSONObject configJSON = new JSONObject(gameConfig);
                // A stored config, such as one saved from a server response, may lack
                // androidSdkConfig; in that case this key alone is taken from the bundled asset.
                if (key.equals("androidSdkConfig") && !configJSON.has("androidSdkConfig")) {
                    return loadSDKConfigFromAssets(context);
                }
                return configJSON.getString(key);
            } catch (JSONException ex) {
                LoggingUtil.w("Error retrieving values for key: " + key);
            }
        }
        return null;
    }

    /**
     * Returns "{}" when the feature is off and null when no config is available or it fails to
     * parse. Otherwise it returns the whole config as a JSON string.
     */
    public static String getConfigAll(Context context, boolean includeSDKConfig) {
        if (!FeaturesUtil.isFeatureEnabled(FEATURE_NAME)) {
            return "{}";
        }
        StorageUtil storeUtil = PelradexSDK.getInstance(context).getStorageUtil();
        String gameConfig = storeUtil.getString("GameConfig", null);
        if (gameConfig == null) {
            gameConfig = loadGameConfigFromAssets(context);
            if (gameConfig == null) {
                return null;
            }
            storeUtil.putString("GameConfig", gameConfig);
            try {
                JSONObject configJSON = new JSONObject(gameConfig);
                // With includeSDKConfig false, both platform SDK sections are removed from the
                // copy that is returned; the stored string itself is not changed.
                if (!includeSDKConfig) {
                    if (configJSON.has("androidSdkConfig")) {
                        configJSON.remove("androidSdkConfig");
                    }
                    if (configJSON.has("iosSdkConfig")) {
                        configJSON.remove("iosSdkConfig");
                    }
                }
                return configJSON.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                JSONObject configJSON = new JSONObject(gameConfig);
                if (!includeSDKConfig) {
                    if (configJSON.has("androidSdkConfig")) {
                        configJSON.remove("androidSdkConfig");
                    }
                    if (configJSON.has("iosSdkConfig")) {
                        configJSON.remove("iosSdkConfig");
                    }
                }
                return configJSON.toString();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Removing the key makes the next read fall back to the asset; the config-data callbacks are
     * not notified.
     */
    public static void resetConfig(Context context) {
        PelradexSDK.getInstance(context).getStorageUtil().remove("GameConfig");
    }
    
}
