/*
 * Reads package and promotion data from a JSON object stored under "GamePackages" in the app's
 * private SharedPreferences, where "packages" and "promotions" each hold an array of entries keyed
 * by "packageId". processPackageJSON replaces that stored object, and requestPackages sends a
 * "requestPackages" event through SpilSdk. Unlike the game config, there is no bundled default, so
 * until something has been stored every reader returns null. Parse failures are printed and also
 * give null.
 */
package com.ixdanix.spilsdk.utils.packages;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.EventActionListener;
import com.ixdanix.spilsdk.events.response.ResponseEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageUtil {

    public static String getAllPackages(Context activity){
        String result = null;

        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        String jsonConfigUnparsed = sharedPreferences.getString("GamePackages", null);
        if(jsonConfigUnparsed!=null)
        {
            try {
                JSONObject jsonGameConfig  = new JSONObject(jsonConfigUnparsed);
                // Reading the field with getString and parsing it again accepts both a nested
                // array and a string that holds array text.
                result  = new JSONArray(jsonGameConfig.getString("packages")).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Linear search that returns the first entry whose packageId matches, so later duplicates are
     * ignored. A null packageId never matches, and an entry without a packageId throws, which ends
     * the search with null even if a later entry would match.
     */
    public static String getPackage(Context activity, String packageId){
        String result = null;

        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        String jsonConfigUnparsed = sharedPreferences.getString("GamePackages", null);
        if(jsonConfigUnparsed!=null)
        {
            try {
                JSONObject jsonGameConfig  = new JSONObject(jsonConfigUnparsed);
                JSONArray jsonGamePackages  = new JSONArray(jsonGameConfig.getString("packages"));
                for(int i=0; i< jsonGamePackages.length(); i++)
                {
                    if(jsonGamePackages.getJSONObject(i).getString("packageId").equals(packageId)){
                        result = jsonGamePackages.getJSONObject(i).toString();
                        break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    /**
     * Same search as getPackage, but over the "promotions" array, matching each promotion's
     * packageId field.
     */
    public static String getPromotion(Context activity, String packageId){
        String result = null;

        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        String jsonConfigUnparsed = sharedPreferences.getString("GamePackages", null);
        if(jsonConfigUnparsed!=null)
        {
            try {
                JSONObject jsonGameConfig  = new JSONObject(jsonConfigUnparsed);
                JSONArray jsonGamePackages  = new JSONArray(jsonGameConfig.getString("promotions"));
                for(int i=0; i< jsonGamePackages.length(); i++)
                {
                    if(jsonGamePackages.getJSONObject(i).getString("packageId").equals(packageId)){
                        result = jsonGamePackages.getJSONObject(i).toString();
                        break;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }


    /**
     * Replaces the whole stored object at once; null is ignored, and other text is stored
     * unchecked.
     */
    public static void processPackageJSON(String jsonPackages, Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);

        if(jsonPackages!=null){
            sharedPreferences.edit().putString("GamePackages", jsonPackages).apply();
        }
    }

    /**
     * Method that enables requesting packages
     * */
    public static void requestPackages(final Context activity){
        Event event = new Event();
        event.setName("requestPackages");

        SpilSdk spilSdk = SpilSdk.getInstance(activity);
        // The listener does nothing, so the response to this request is not read here.
        spilSdk.trackEvent(event, new EventActionListener() {
            @Override
            public void onResponse(ResponseEvent response) {

            }
        });
    }
}
