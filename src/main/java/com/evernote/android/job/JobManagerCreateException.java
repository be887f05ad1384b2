/*
 * Illegal-state exception whose message depends on a SafeDK check. The public constructor logs
 * through logExecution and then delegates to the private one. The private one logs again and asks
 * DexBridge whether the SDK is enabled, and the public one stops the measurement once it returns.
 */
package com.evernote.android.job;

import android.support.annotation.RestrictTo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/**
 * Thrown if {@link JobManager#create(Context)} was called but of some reason we can't initialize the {@link JobManager}.
 *
 * @see JobManager#create(Context)
 */
public class JobManagerCreateException extends IllegalStateException {

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public JobManagerCreateException(String detailMessage) {
        this(detailMessage, logExecution("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobManagerCreateException;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/evernote/android/job/JobManagerCreateException;-><init>(Ljava/lang/String;)V");
    }

    private JobManagerCreateException(String detailMessage, StartTimeStats stats) {
        // isEnabled is evaluated inside the super(...) argument, so the check and the measure
        // start happen before IllegalStateException is built; new JobManagerCreateException("x")
        // carries "x" only when enabled, otherwise the fixed disabled text.
        super(isEnabled("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobManagerCreateException;-><init>(Ljava/lang/String;)V",
                "com.evernote.android.job|Lcom/evernote/android/job/JobManagerCreateException;-><init>(Ljava/lang/String;)V")
                ? detailMessage : "SafeDK: SDK com.evernote.android.job has been disabled");
    }

    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    private static boolean isEnabled(String logMessage, String measureKey) {
        Logger.d(logMessage);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }
}
