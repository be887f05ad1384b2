/*
 * Holds the SDK settings parsed from the "androidSdkConfig" object of the full game config. Every
 * getInstance call rereads the stored config, and parses it only when its text differs from the
 * last one parsed. The spil and chartboost fields start as default objects and are replaced with
 * Gson-built ones when their keys are present.
 */
package com.ixdanix.spilsdk.config.spil;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.models.config.ChartboostConfig;
import com.ixdanix.spilsdk.models.config.SpilConfig;
import com.ixdanix.spilsdk.utils.config.ConfigUtil;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import org.json.JSONObject;

/**
 * The SDK settings, read from the "androidSdkConfig" object of the game config. They are read
 * again whenever the game config changes.
 */
public class SpilConfigManager {

    private static SpilConfigManager instance;

    private Context context;
    private String loadedConfig;

    public SpilConfig spil = new SpilConfig();
    public ChartboostConfig chartboost = new ChartboostConfig();

    public static synchronized SpilConfigManager getInstance(Context context) {
        // The application contexts are compared by reference; a different one gets a fresh manager
        // with default settings.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpilConfigManager();
            instance.context = context.getApplicationContext();
        }
        instance.loadConfig();
        return instance;
    }

    private void loadConfig() {
        String config = ConfigUtil.getConfigAll(context);
        // A null config, or the same text as last time, keeps the current settings.
        if (config == null || config.equals(loadedConfig)) {
            return;
        }
        // Stored before parsing, so a config that fails to parse is not tried again until its text
        // changes.
        loadedConfig = config;
        try {
            JSONObject sdkConfig = new JSONObject(config).optJSONObject("androidSdkConfig");
            if (sdkConfig != null && sdkConfig.has("spil")) {
                spil = SpilSdk.getInstance(context).getGson().fromJson(sdkConfig.getJSONObject("spil").toString(), SpilConfig.class);
            }
            // A missing key keeps the previous object. If reading "spil" throws, "chartboost" is
            // not read in that pass.
            if (sdkConfig != null && sdkConfig.has("chartboost")) {
                chartboost = SpilSdk.getInstance(context).getGson().fromJson(sdkConfig.getJSONObject("chartboost").toString(), ChartboostConfig.class);
            }
        } catch (Exception e) {
            LoggingUtil.e("Could not read the SDK config: " + e.getMessage());
        }
    }

    public boolean isDebugModeEnabled() {
        return spil.debugMode;
    }
}
