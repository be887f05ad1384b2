/*
 * Keeps the game configuration as one JSON string under "GameConfig" in the app's private
 * SharedPreferences and reads it back. Both readers parse the stored string; when nothing is
 * stored yet, they load defaultGameConfig.json from the assets, save it, and parse that instead.
 * processConfigJSON replaces the stored string outright, and requestConfig sends a "requestConfig"
 * event through SpilSdk. Parse and read failures are printed and give a null result rather than an
 * exception.
 */
package com.ixdanix.spilsdk.utils.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to access and persist the game configuration, the configuration will be stored
 * and provided as a JSON object
 */

public class ConfigUtil {

    /**
     * Returns the whole config parsed and re-serialised, so the text comes back in JSONObject's
     * own formatting rather than as stored; null when nothing is stored and the asset cannot be
     * read, or when the text does not parse.
     */
    public static String getConfigAll(Context activity){
        String result = null;

        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        String jsonConfigUnparsed = sharedPreferences.getString("GameConfig", null);
        if(jsonConfigUnparsed!=null)
        {
            try {
                JSONObject jsonGameConfig  = new JSONObject(jsonConfigUnparsed);
                result  = jsonGameConfig.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{

            // No stored config yet: load the default from the assets and persist it
            String jsonUnparsed = loadConfigFromAssets(activity);
            if(jsonUnparsed!=null)
            {

                // The default is saved before it is parsed, so it is stored whether or not it is
                // valid JSON, and later calls take the first branch.
                sharedPreferences.edit().putString("GameConfig", jsonUnparsed).apply();

                try {
                    JSONObject jsonGameConfig  = new JSONObject(jsonUnparsed);
                    result  = jsonGameConfig.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Looks up one top-level key; a missing key makes getString throw, which is caught and yields
     * null, and a non-string value comes back in its string form.
     */
    public static String getConfigValue(String key, Context activity){
        String result = null;
        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        String jsonConfigUnparsed = sharedPreferences.getString("GameConfig", null);
        if(jsonConfigUnparsed!=null)
        {
            try {
                JSONObject jsonGameConfig  = new JSONObject(jsonConfigUnparsed);
                result  = jsonGameConfig.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else{

            // No stored config yet: load the default from the assets and persist it
            String jsonUnparsed = loadConfigFromAssets(activity);
            if(jsonUnparsed!=null)
            {

                sharedPreferences.edit().putString("GameConfig", jsonUnparsed).apply();

                try {
                    JSONObject jsonGameConfig  = new JSONObject(jsonUnparsed);
                    result  = jsonGameConfig.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Reads the whole asset in one read into a buffer sized by available() and decodes it as
     * UTF-8; a missing or unreadable asset returns null.
     */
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
            return null;
        }
        return json;
    }

    /**
     * A null argument leaves the stored config as it was; any other text is stored without being
     * checked, so text that does not parse makes both readers return null.
     */
    public static void processConfigJSON(String configJSON, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        if(configJSON!=null){
            sharedPreferences.edit().putString("GameConfig", configJSON).apply();
        }
    }

    /**
     * Method that enables requesting configs
     * */
    public static void requestConfig(final Context activity){
        Event event = new Event();
        event.setName("requestConfig");

        // The event goes out with a null listener, so no response is handled in this class.
        SpilSdk.getInstance(activity).trackEvent(event, null);
    }
}
