/*
 * Routes startActivity calls from com.androidquery through a camera check. When camera access is
 * disabled for that library, intents that CameraBridge classes as camera actions are silently
 * dropped, and all other intents start normally.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class AndroidQueryCameraBridge {
    public static void activityStartActivity(Context instance, Intent intent) {
        Logger.d("AndroidQueryCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/AndroidQueryCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if(!CameraBridge.isCameraEnabled("com.androidquery")){
			if(!CameraBridge.isIntentCameraAction(intent))
                instance.startActivity(intent);
		}
		else
            instance.startActivity(intent);
    }
}
