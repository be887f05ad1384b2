/*
 * Receives a broadcast Intent, reads its "referrer" string extra and passes it, with the Context,
 * to Adjust.getDefaultInstance().sendReferrer. onReceive logs the call and checks
 * DexBridge.isSDKEnabled for "com.adjust". If that check fails, the referrer is dropped. If it
 * passes, the inner handler runs between StartTimeStats startMeasure and stopMeasure calls under
 * the same method key.
 */
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdjustReferrerReceiver extends BroadcastReceiver {


    /**
     * The public constructor delegates to the private one, which starts a measure only if the SDK
     * is enabled, and then stops the measure under the matching key.
     */
    public AdjustReferrerReceiver() {
        this(StartTimeStats.getInstance());
        Logger.d("Adjust|SafeDK: Execution> Lcom/adjust/sdk/AdjustReferrerReceiver;-><init>()V");
        StartTimeStats.getInstance().stopMeasure("Lcom/adjust/sdk/AdjustReferrerReceiver;-><init>()V");
    }

    private AdjustReferrerReceiver(final StartTimeStats stats) {
        super();
        Logger.d("Adjust|SafeDK: Execution> Lcom/adjust/sdk/AdjustReferrerReceiver;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.adjust|Lcom/adjust/sdk/AdjustReferrerReceiver;-><init>()V");
    }

    // Null-safe wrapper around Intent.getStringExtra.
    public static String safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(final Intent intent, final String name) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getStringExtra(Ljava/lang/String;)Ljava/lang/String;");
        // A null Intent returns whatever DexBridge.generateEmptyObject produces for String instead
        // of throwing.
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getStringExtra(name);
    }

    @Override
	public void onReceive(final Context context, final Intent intent) {
                Logger.d("Adjust|SafeDK: Execution> Lcom/adjust/sdk/AdjustReferrerReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
                if (!DexBridge.isSDKEnabled("com.adjust")) {
			return;
		}
// Timing brackets only the inner handler, so the log line and the enabled check are not measured.
StartTimeStats.getInstance().startMeasure("com.adjust", "Lcom/adjust/sdk/AdjustReferrerReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
		safedk_AdjustReferrerReceiver_onReceive_43ea1faccc87d045aa5800ec193d6e5a(context, intent);
StartTimeStats.getInstance().stopMeasure("Lcom/adjust/sdk/AdjustReferrerReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
	}

    public void safedk_AdjustReferrerReceiver_onReceive_43ea1faccc87d045aa5800ec193d6e5a(final Context context, final Intent intent) {
		// Extract the referrer.
		final String referrer = safedk_Intent_getStringExtra_e28799f1590802680b96e7acc3c42412(intent, "referrer");

		// A missing extra ends here, so sendReferrer is never called with null; an empty string
		// still passes through.
		if (referrer == null) {
			return;
		}

		Adjust.getDefaultInstance().sendReferrer(referrer, context);
	}
}
