/*
 * A singleton per application context, like the other managers. On an unauthorized answer it logs
 * the error body, removes the stored "spilToken" and opens SpilSocialActivity with networkName
 * GooglePlus and action signIn, so the next login starts without the refused token.
 */
package com.ixdanix.spilsdk.social;

import android.content.Context;
import android.content.Intent;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

/**
 * Handles the backend refusing the player's login (HTTP 401): the refused spil token is dropped
 * and the Google sign-in starts.
 */
public class SocialManager {

    private static SocialManager instance;

    private Context context;

    public static synchronized SocialManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            // There is no constructor that takes a context, so the context is set right after
            // creation.
            instance = new SocialManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void processUnauthorizedResponse(String errorJson) {
        LoggingUtil.w("Unauthorized response: " + errorJson);
        SpilSdk.getInstance(context).getStorageUtil().remove("spilToken");
        // FLAG_ACTIVITY_NEW_TASK is needed because context is the application context, not an
        // activity, and Android refuses to start an activity from it without this flag.
        context.startActivity(new Intent(context, SpilSocialActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("networkName", "GooglePlus").putExtra("action", "signIn"));
    }
}
