/*
 * Turns JSON messages posted by a WebView's JavaScript into OverlayResponseEvent objects. Each one
 * goes to SpilSdk.processResponseEvent together with the listener name given at construction. A
 * message whose action is "close" also finishes the hosting activity 200 ms later.
 */
package com.ixdanix.spilsdk.events;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.response.OverlayResponseEvent;
import com.ixdanix.spilsdk.events.response.ResponseEvent;

import org.json.JSONObject;

public class JavascriptBridge {

    private Activity activity;
    private String actionListener;
    private String TAG = "JavascriptBridge";

    public JavascriptBridge(Activity activity, String listener){
        this.activity = activity;
        this.actionListener = listener;
    }

    @JavascriptInterface
    public void onEventReceived(String json){
        Log.i("SpilSDKEvent",json);
        final ResponseEvent event = new OverlayResponseEvent();
        // getString throws when a key is missing, so the fields after the failing one stay unset;
        // "data" is optional. Whatever was parsed is still passed on below.
        try {
            JSONObject jsonObject = new JSONObject(json);
            event.setAction(jsonObject.getString("action"));
            event.setName(jsonObject.getString("name"));
            event.setType(jsonObject.getString("type"));
            if (jsonObject.has("data")) {
                event.data = jsonObject.getJSONObject("data");
            }
        } catch (Exception e) {
            Log.i(TAG, "error parsing json " + e.getMessage());
        }
        // If parsing failed before the action was set, getAction is null and the event is not
        // a close.
        if("close".equals(event.getAction())){
            Handler h = new Handler();
            h.postDelayed(new Runnable() {
                public void run() {
                    activity.finish();
                }
            }, 200);
        }
        SpilSdk.getInstance(activity).processResponseEvent(event,actionListener);

    }
}
