/*
 * Broadcast receiver that initializes the job manager from the receiving context for any intent it
 * gets, but only when DexBridge reports the com.evernote.android.job SDK as enabled. Construction
 * and each onReceive call are logged through Logger. StartTimeStats start and stop calls bracket
 * both the constructor and the delegated receive work.
 */
package com.evernote.android.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.RestrictTo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class JobBootReceiver extends BroadcastReceiver {

    /**
     * logExecution runs as the argument to this(...), so the first log line is written before the
     * superclass constructor runs; the public constructor then stops the measure that the private
     * constructor may have started.
     */
    public JobBootReceiver() {
        this(logExecution("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobBootReceiver;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/evernote/android/job/JobBootReceiver;-><init>()V");
    }

    private JobBootReceiver(StartTimeStats stats) {
        Logger.d("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobBootReceiver;-><init>()V");
        // The superclass is constructed the same way whether or not the SDK is enabled
        DexBridge.startMeasureIfSDKEnabled("com.evernote.android.job|Lcom/evernote/android/job/JobBootReceiver;-><init>()V");
    }

    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobBootReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        // When the SDK is disabled, onReceive only logs and returns, with no measurement and no
        // job manager creation.
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job", "Lcom/evernote/android/job/JobBootReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        safedk_JobBootReceiver_onReceive_5ebc0a20bde86647bfbb9486a1c14676(context, intent);
        instance.stopMeasure("Lcom/evernote/android/job/JobBootReceiver;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
    }

    /**
     * A JobManagerCreateException from create is swallowed, so an initialization failure ends the
     * broadcast quietly instead of leaving onReceive; other exceptions still propagate.
     */
    public void safedk_JobBootReceiver_onReceive_5ebc0a20bde86647bfbb9486a1c14676(Context context, Intent intent) {
        try {
            JobManager.create(context);
        } catch (JobManagerCreateException ignored) {
        }
    }
}
