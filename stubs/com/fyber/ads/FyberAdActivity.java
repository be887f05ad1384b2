/*
 * Stand-in for the Fyber SDK's ad screen (com.fyber.ads). No ad is served for real: a request is
 * answered on the main looper with an Intent that opens this screen, or as not available when a
 * test called failNextLoad. Opened, the screen plays the ad at once and closes with RESULT_OK;
 * after a rewarded video, the currency requester of that request answers.
 */
package com.fyber.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.VirtualCurrencyRequester;

public class FyberAdActivity extends Activity {

    private static boolean failNextLoad;
    private static VirtualCurrencyRequester currencyRequester;

    /** Makes the next request find no ad (tests). */
    public static synchronized void failNextLoad() {
        failNextLoad = true;
    }

    /** Used by the stand-in's requesters: answers one request. */
    public static synchronized void answerRequest(Context context, final AdFormat format, final RequestCallback callback,
                                                  final VirtualCurrencyRequester currency) {
        final boolean fail = failNextLoad;
        failNextLoad = false;
        final Intent intent = new Intent(context, FyberAdActivity.class).putExtra("adFormat", format.name());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                callback.onAdNotAvailable(format);
            } else {
                synchronized (FyberAdActivity.class) {
                    currencyRequester = currency;
                }
                callback.onAdAvailable(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
        finish();
        synchronized (FyberAdActivity.class) {
            if (AdFormat.REWARDED_VIDEO.name().equals(getIntent().getStringExtra("adFormat")) && currencyRequester != null) {
                currencyRequester.answer();
            }
        }
    }
}
