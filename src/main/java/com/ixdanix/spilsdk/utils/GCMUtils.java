/*
 * Obtains a Google Cloud Messaging registration id and caches it in the app's private preferences,
 * together with the app version code it was obtained for. getGCMID returns the cached id when the
 * installed version code matches the stored one. Otherwise it starts a background registration and
 * returns null, so the new id only shows up on a later call, after storeGCM has written it. The
 * public static last_gcm_call_ fields record what the latest call saw, and flushState clears the
 * change flags.
 */
package com.ixdanix.spilsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMUtils {

    private static String TAG = "GcmUtilsSpilSDK";


    public static boolean last_gcm_call_version_changed = false;
    /**
     * Set to true only when Play services are unavailable; flushState leaves it as it is.
     */
    public static boolean last_gcm_call_failed = false;
    public static int last_gcm_call_old_version = -1;
    public static int last_gcm_call_new_version = -1;
    public static boolean last_gcm_call_gcmid_changed = false;
    public static String last_gcm_call_old_gcm_id = null;

    public static String getGCMID(final Context context, final String projectID) {
        String result = null;


        // Without Play services, null is returned before preferences are read or a registration
        // starts.
        if (!checkPlayServices(context)) {
            last_gcm_call_failed = true;
            return null;
        } else {
            last_gcm_call_version_changed = false;
            int appVersion = -1;
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            boolean appversion_changed = false;

            try
            {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pInfo.versionCode;
                // With no version stored this reads -1, so on a first run the installed version
                // code counts as a change.
                int oldversion = prefs.getInt("app_version", -1);

                last_gcm_call_old_version = oldversion;
                last_gcm_call_new_version = appVersion;

                if (appVersion != oldversion)
                {
                    appversion_changed = true;
                }
            } catch (Exception e)
            {
                Log.e(TAG, "error determining version " + e.getMessage());
            }


            if(appversion_changed)
            {
                Log.d(TAG, "app version changed, register new gcm");
                // Example: stored version 3 and installed version 4 start a registration, and
                // result stays null, so this call returns null. Once the background store
                // completes, app_version is 4 and the next call returns the cached id.
                registerGCM(context, projectID, appVersion);
                last_gcm_call_version_changed = true;
            }else {
                // Null when no registration has ever been stored, for example after every earlier
                // registration failed.
                result = prefs.getString("gcm_id", null);

                if (result == null) {
                    Log.d(TAG, "no previous gcm id stored. regiter new gcm");
                    registerGCM(context, projectID, appVersion);
                }
            }


            // Reads gcm_id a second time and flags a change only when both values are non-null and
            // differ. In the version-changed branch result is null, so nothing is flagged there.
            final String oldgcm = prefs.getString("gcm_id", null);
            if (oldgcm != null && result!= null && ! oldgcm.equals(result))
            {
                last_gcm_call_old_gcm_id = oldgcm;
                Log.d(TAG, "gcm id is changed from " + oldgcm);
                last_gcm_call_gcmid_changed = true;
            }

        }


        return result;
    }

    /**
     * Clears only the id-change flag, the old id and the version-change flag. last_gcm_call_failed
     * and the two version numbers keep their values.
     */
    public static void flushState()
    {
        last_gcm_call_gcmid_changed = false;
        last_gcm_call_old_gcm_id = null;
        last_gcm_call_version_changed = false;

    }


    private static void registerGCM(final Context context, final String projectID, final int version) {
        // A null projectID starts no registration, so nothing is cached and getGCMID keeps
        // returning null.
        if (projectID != null) {

            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String retval = null;
                    try {
                        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                        // register is a blocking network call, which is why it runs in
                        // doInBackground rather than on the calling thread.
                        String regid = gcm.register(projectID);
                        retval = regid;
                        storeGCM(regid, version, context);
                    } catch (Exception e) {
                        // On failure retval stays null and storeGCM is skipped, so nothing is
                        // cached and the next getGCMID call registers again.
                        e.printStackTrace();
                    }
                    Log.i(TAG, "received new gcm id " + retval);
                    return retval;
                }
            }.execute(null, null, null);
        }
    }

    public static boolean checkPlayServices(Context context) {
        Log.d(TAG, "check playservices");
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Any result other than SUCCESS returns false, including states the user could resolve.
        if (resultCode != ConnectionResult.SUCCESS) {
            // error
            return false;
        } else {
            Log.d(TAG, "available");
            return true;
        }

    }

    public static void storeGCM(final String GCMID, int regestered_version, final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);


        // A null id writes nothing, so the old stored version remains and the next getGCMID call
        // registers again.
        if (GCMID != null) {
            prefs.edit().putString("gcm_id", GCMID).apply();
            // The id and the version are applied in two separate edits.
            prefs.edit().putInt("app_version", regestered_version).apply();
        }

    }
}
