/*
 * Illegal-state exception with a message-only and a cause-only form. Each logs its construction,
 * checks through DexBridge whether the com.evernote.android.job SDK is enabled, and substitutes a
 * fixed disabled message when it is not. Public constructors run logExecution before delegating,
 * so a log line precedes the check, and stop the StartTimeStats measure after the private
 * constructor returns.
 */
package com.evernote.android.job;

import android.support.annotation.RestrictTo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class JobProxyIllegalStateException extends IllegalStateException {

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public JobProxyIllegalStateException(String detailMessage) {
        this(detailMessage, logExecution("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobProxyIllegalStateException;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/evernote/android/job/JobProxyIllegalStateException;-><init>(Ljava/lang/String;)V");
    }

    /**
     * The StartTimeStats argument is not read; when the SDK is disabled, the caller's message is
     * discarded.
     */
    private JobProxyIllegalStateException(String detailMessage, StartTimeStats stats) {
        super(isEnabled("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobProxyIllegalStateException;-><init>(Ljava/lang/String;)V",
                "com.evernote.android.job|Lcom/evernote/android/job/JobProxyIllegalStateException;-><init>(Ljava/lang/String;)V")
                ? detailMessage : "SafeDK: SDK com.evernote.android.job has been disabled");
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public JobProxyIllegalStateException(Throwable cause) {
        this(cause, logExecution("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobProxyIllegalStateException;-><init>(Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/evernote/android/job/JobProxyIllegalStateException;-><init>(Ljava/lang/Throwable;)V");
    }

    private JobProxyIllegalStateException(Throwable cause, StartTimeStats stats) {
        // The check is evaluated once here and its boolean is handed on, because the next
        // constructor needs it for both the message and the cause argument.
        this(cause, isEnabled("AndroidJob|SafeDK: Execution> Lcom/evernote/android/job/JobProxyIllegalStateException;-><init>(Ljava/lang/Throwable;)V",
                "com.evernote.android.job|Lcom/evernote/android/job/JobProxyIllegalStateException;-><init>(Ljava/lang/Throwable;)V"));
    }

    // Enabled: message and cause as with the cause-only constructor; disabled: only the disabled message
    private JobProxyIllegalStateException(Throwable cause, boolean enabled) {
        // Example: enabled with new IOException("io") gives message "java.io.IOException: io" and
        // that cause; enabled with a null cause gives a null message and null cause; disabled
        // gives the disabled text and no cause.
        super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK com.evernote.android.job has been disabled",
                enabled ? cause : null);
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
