/*
 * Reports crashes to Crashlytics and checks whether Fabric is ready. recordCustomException builds
 * an Exception from a tag, a message and a JSON array of stack frames. It passes that exception
 * through three wrappers in turn: fetch the Crashlytics instance, read its core field, then call
 * logException on that core. isCrashlyticsInitialised asks Fabric through a fourth wrapper. Each
 * wrapper logs the call and asks DexBridge whether the SDK package is enabled. Only when it is
 * enabled does the wrapper call the SDK, between startMeasure and stopMeasure on the shared
 * StartTimeStats singleton.
 */
package com.ixdanix.spilsdk.utils.crash;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import io.fabric.sdk.android.Fabric;

import org.json.JSONArray;
import org.json.JSONObject;

public class FirebaseCrashlytics {

    public static boolean isCrashlyticsInitialised() {
        boolean fabricInitialised = false;
        try {
            fabricInitialised = safedk_Fabric_isInitialized_23d8f02b956062f8c245fbe3ec962261();
        } catch (Exception | NoClassDefFoundError e) {
            LoggingUtil.e("Spil Firebase Module not included! If you want to use Firebase for Dynamic Link and Crash Reporting please include the spilsdk-firebase dependency");
        }
        return fabricInitialised;
    }

    /**
     * Logs an exception with a custom stack trace passed in as a JSON formatted string.
     *
     * @param tag               Prefix for the exception message
     * @param message           Exception message
     * @param jsonStackTrace    JSON string representing stack trace
     */
    public static void recordCustomException(String tag, String message, String jsonStackTrace){
        try {
            // With tag "Game" and message "NullRef", the exception message becomes "Game :
            // NullRef".
            message = tag + " : " + message;
            Exception exception = new Exception(message);
            // Each element must be an object with string keys class, method and file and an int
            // key line. Malformed JSON or a missing key throws a JSONException, which the catch
            // below absorbs, so nothing is logged. The input "[]" yields an exception with an
            // empty stack trace.
            JSONArray jArray = new JSONArray(jsonStackTrace);
            StackTraceElement[] stackTraceElements = new StackTraceElement[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject stack = jArray.getJSONObject(i);
                stackTraceElements[i] = new StackTraceElement(
                        stack.getString("class"),
                        stack.getString("method"),
                        stack.getString("file"),
                        stack.getInt("line"));
            }
            // This replaces the trace captured when the Exception was constructed, so the report
            // shows the supplied frames instead of this method's own frames.
            exception.setStackTrace(stackTraceElements);
            // The calls run innermost first: getInstance, then the core field, then logException.
            // When com.crashlytics is disabled, the first two wrappers return the object from
            // generateEmptyObject, and logException returns before touching it.
            safedk_CrashlyticsCore_logException_243a26796cb462e4ba435a1101b282a6(
                    safedk_getField_CrashlyticsCore_core_e0014a470254b906775ce1f362625916(
                            safedk_Crashlytics_getInstance_c2e21fa181f063ff2d523dc91af97e27()),
                    exception);
        }catch (Exception e) {
            // Parsing and logging failures are only printed here, so callers of
            // recordCustomException never receive an exception.
            e.printStackTrace();
        }
    }

    // The following wrappers only reach the SDK when SafeDK has it enabled, and time each call.

    public static void safedk_CrashlyticsCore_logException_243a26796cb462e4ba435a1101b282a6(CrashlyticsCore core,
            Throwable throwable) {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/core/CrashlyticsCore;->logException(Ljava/lang/Throwable;)V");
        // Returning before startMeasure keeps each startMeasure matched by a stopMeasure, and a
        // disabled SDK drops the exception without any signal.
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/core/CrashlyticsCore;->logException(Ljava/lang/Throwable;)V");
        core.logException(throwable);
        instance.stopMeasure("Lcom/crashlytics/android/core/CrashlyticsCore;->logException(Ljava/lang/Throwable;)V");
    }

    public static Crashlytics safedk_Crashlytics_getInstance_c2e21fa181f063ff2d523dc91af97e27() {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;->getInstance()Lcom/crashlytics/android/Crashlytics;");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return (Crashlytics) DexBridge.generateEmptyObject("Lcom/crashlytics/android/Crashlytics;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/Crashlytics;->getInstance()Lcom/crashlytics/android/Crashlytics;");
        Crashlytics crashlytics = Crashlytics.getInstance();
        instance.stopMeasure("Lcom/crashlytics/android/Crashlytics;->getInstance()Lcom/crashlytics/android/Crashlytics;");
        return crashlytics;
    }

    public static boolean safedk_Fabric_isInitialized_23d8f02b956062f8c245fbe3ec962261() {
        Logger.d("Fabric|SafeDK: Call> Lio/fabric/sdk/android/Fabric;->isInitialized()Z");
        if (!DexBridge.isSDKEnabled("io.fabric.sdk.android")) {
            // Returns false whenever the Fabric package is disabled, whatever the real state of
            // Fabric.
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("io.fabric.sdk.android", "Lio/fabric/sdk/android/Fabric;->isInitialized()Z");
        boolean initialized = Fabric.isInitialized();
        instance.stopMeasure("Lio/fabric/sdk/android/Fabric;->isInitialized()Z");
        return initialized;
    }

    public static CrashlyticsCore safedk_getField_CrashlyticsCore_core_e0014a470254b906775ce1f362625916(Crashlytics crashlytics) {
        Logger.d("Crashlytics|SafeDK: Field> Lcom/crashlytics/android/Crashlytics;->core:Lcom/crashlytics/android/core/CrashlyticsCore;");
        if (!DexBridge.isSDKEnabled("com.crashlytics")) {
            return (CrashlyticsCore) DexBridge.generateEmptyObject("Lcom/crashlytics/android/core/CrashlyticsCore;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.crashlytics",
                "Lcom/crashlytics/android/Crashlytics;->core:Lcom/crashlytics/android/core/CrashlyticsCore;");
        // Reads the SDK object's core field directly rather than through a method. A null
        // crashlytics argument would throw a NullPointerException here.
        CrashlyticsCore core = crashlytics.core;
        instance.stopMeasure("Lcom/crashlytics/android/Crashlytics;->core:Lcom/crashlytics/android/core/CrashlyticsCore;");
        return core;
    }
}
