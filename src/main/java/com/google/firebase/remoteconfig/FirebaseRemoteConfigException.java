/*
 * Remote Config exception with three public forms (no arguments, message, message with cause).
 * Each logs its construction, runs a SafeDK enabled check for com.google.firebase.remoteconfig,
 * and stops a StartTimeStats measure afterwards. Each public constructor passes the result of
 * logExecution to a private overload, which makes the log call happen before the check and selects
 * that overload by its extra parameter. When the check fails, the message becomes a fixed disabled
 * text and any cause is dropped.
 */
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/** A Firebase Remote Config Error. */
public class FirebaseRemoteConfigException extends FirebaseException {

    /**
     * The StartTimeStats argument is never read; with the SDK enabled, the no-argument form gets
     * this fixed default message.
     */
    private FirebaseRemoteConfigException(StartTimeStats stats) {
        super(isEnabled("FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>()V",
                "com.google.firebase.remoteconfig|Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>()V")
                ? "There was an error in the FRC SDK." : "SafeDK: SDK com.google.firebase.remoteconfig has been disabled");
    }

    private FirebaseRemoteConfigException(String message, StartTimeStats stats) {
        super(isEnabled("FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>(Ljava/lang/String;)V",
                "com.google.firebase.remoteconfig|Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>(Ljava/lang/String;)V")
                ? message : "SafeDK: SDK com.google.firebase.remoteconfig has been disabled");
    }

    /**
     * The boolean from isEnabled is handed on rather than tested inside super(...), since both the
     * message and the cause argument depend on it.
     */
    private FirebaseRemoteConfigException(String message, Throwable cause, StartTimeStats stats) {
        this(message, cause, isEnabled("FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V",
                "com.google.firebase.remoteconfig|Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
    }

    // When disabled, only the disabled message is kept and the cause is dropped
    private FirebaseRemoteConfigException(String message, Throwable cause, boolean enabled) {
        super(enabled ? message : "SafeDK: SDK com.google.firebase.remoteconfig has been disabled", enabled ? cause : null);
    }

    /**
     * The deprecated form still goes through the same log, check and measure sequence as the other
     * public constructors.
     */
    @Deprecated
    public FirebaseRemoteConfigException() {
        this(logExecution("FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>()V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>()V");
    }

    public FirebaseRemoteConfigException(String message) {
        this(message, logExecution("FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>(Ljava/lang/String;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>(Ljava/lang/String;)V");
    }

    /**
     * Example: new FirebaseRemoteConfigException("fetch failed", e) keeps both values when
     * enabled, but yields the disabled message with a null cause otherwise.
     */
    public FirebaseRemoteConfigException(String message, Throwable cause) {
        this(message, cause, logExecution("FirebaseRemoteConfig|SafeDK: Execution> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
        StartTimeStats.getInstance().stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    private static StartTimeStats logExecution(String message) {
        Logger.d(message);
        return StartTimeStats.getInstance();
    }

    /**
     * Logs first, then returns whether DexBridge reports the SDK enabled; when enabled, it also
     * starts the measure that the public constructor later stops.
     */
    private static boolean isEnabled(String logMessage, String measureKey) {
        Logger.d(logMessage);
        return DexBridge.startMeasureIfSDKEnabled(measureKey);
    }
}
