/*
 * Keeps one game configuration JSON string in the app's private preferences under the key
 * defaultGameConfig. processConfigJSON fills that key, from a supplied string or, when none is
 * given and nothing is stored yet, from the bundled asset file. getConfigValue and getConfigAll
 * parse the stored text on each call and fall back to the string "no value".
 */
package com.ixdanix.spilsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigUtil {
    public static void processConfigJSON(String config, Context context){
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // A non-null config always overwrites whatever is stored.
        if(config != null){
            pref.edit().putString("defaultGameConfig", config).apply();
        }else{
           // The asset is read only when nothing is stored yet, so a config saved earlier survives
           // a later call with null.
           if(pref.getString("defaultGameConfig", null) == null){
              String defaultConfig = loadConfigFromAssets(context);
              pref.edit().putString("defaultGameConfig", defaultConfig).apply();
           }
        }
    }

    public static String getConfigValue(String name, Context context){
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String config = pref.getString("defaultGameConfig", null);
        if(config != null){
            try {
                JSONObject jsonObj = new JSONObject(config);
                // getString throws when the key is absent, so a missing key also ends in the "no
                // value" result below.
                return jsonObj.getString(name);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "no value";
    }

    public static String getConfigAll(Context context){
        SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String config = pref.getString("defaultGameConfig", null);
        if(config != null){
            try {
                JSONObject jsonObj = new JSONObject(config);
                // Parsing and re-serialising returns compact JSON, and stored text that is not a
                // valid JSON object yields "no value" instead of the raw text.
                return jsonObj.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return "no value";
    }

    private static String loadConfigFromAssets(Context context) {
        String json = null;
        try {

            InputStream is = context.getAssets().open("defaultGameConfig.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Null when the asset cannot be opened or read.
        return json;
    }
}
