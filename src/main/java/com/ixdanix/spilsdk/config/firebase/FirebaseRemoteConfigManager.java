/*
 * Wraps the Firebase Remote Config singleton behind static helpers for reading typed values,
 * installing defaults from a JSON string, and fetching then activating remote values. Every
 * Firebase call goes through a SafeDK wrapper that logs the call, returns a fixed empty result
 * when DexBridge reports the Remote Config SDK disabled, and otherwise times the real call with
 * StartTimeStats. A read or defaults call first obtains the instance through the getInstance
 * wrapper, then passes it to the matching wrapper, which checks the enabled flag again before
 * using it. Fetching is asynchronous: the listener added to the fetch task activates the fetched
 * values and then notifies SpilSdk's config data callbacks.
 */
package com.ixdanix.spilsdk.config.firebase;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; all configuration lives in the FirebaseRemoteConfig singleton that
 * each helper looks up on every call.
 */
public class FirebaseRemoteConfigManager {

    /**
     * Chooses between the two-argument getter, which is handed fallbackValue, and the one-argument
     * getter, which gets no fallback; for example getBoolean("k", "null") takes the one-argument
     * path exactly as getBoolean("k", null) would.
     */
    public static boolean getBoolean(String remoteValueName, String fallbackValue) {

        // The literal text "null" is treated like a Java null, so a caller that serialised a
        // missing fallback as the string "null" still reaches the one-argument getter; the same
        // test appears in each typed getter below.
        if (fallbackValue != null && !fallbackValue.equals("null")) {
            return safedk_FirebaseRemoteConfig_getBoolean_5a72a30aa1d6f8f73c37b27d98d0218f(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), remoteValueName, fallbackValue);
        } else {
            return safedk_FirebaseRemoteConfig_getBoolean_7a577e31081afe5913aec720c9183193(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), remoteValueName);
        }
    }

    /**
     * Same dispatch as getBoolean; when the SDK is disabled the wrapper returns 0.0 whichever
     * branch is taken.
     */
    public static double getDouble(String remoteValueName, String fallbackValue) {

        if (fallbackValue != null && !fallbackValue.equals("null")) {
            return safedk_FirebaseRemoteConfig_getDouble_b4009763cd7fbf8a50d1701f045a76c1(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), remoteValueName, fallbackValue);
        } else {
            return safedk_FirebaseRemoteConfig_getDouble_b8567962ea1860ed485f46211d32d3a8(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), remoteValueName);
        }
    }

    /**
     * Same dispatch as getBoolean; a disabled SDK yields 0L from either wrapper.
     */
    public static long getLong(String remoteValueName, String fallbackValue) {

        if (fallbackValue != null && !fallbackValue.equals("null")) {
            return safedk_FirebaseRemoteConfig_getLong_5fb269a9d72939a4016f8bf74d77efa2(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), remoteValueName, fallbackValue);
        } else {
            return safedk_FirebaseRemoteConfig_getLong_ce80ead11a0922c112f17fc6c6fe334d(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), remoteValueName);
        }
    }

    /**
     * Same dispatch as getBoolean; when the SDK is disabled the result is whatever
     * DexBridge.generateEmptyObject builds for a String rather than a value from Remote Config.
     */
    public static String getString(String remoteValueName, String fallbackValue) {

        if (fallbackValue != null && !fallbackValue.equals("null")) {
            return safedk_FirebaseRemoteConfig_getString_7bd321a8849cb487690f49bc4ffe633f(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), remoteValueName, fallbackValue);
        } else {
            return safedk_FirebaseRemoteConfig_getString_71f6074ce457d9ce473052e2a7788106(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), remoteValueName);
        }
    }

    /**
     * Parses fallbackValues as a JSON object and hands its top-level entries to Remote Config as
     * defaults; keys are applied in the order names() lists them, and the returned Task is not
     * observed here.
     */
    public static void setDefaultParameterValues(String fallbackValues) {

        try {
            JSONObject jsonObject = new JSONObject(fallbackValues);
            Map<String, Object> hashMap = new HashMap<>();
            // names() is null for an empty object, so "{}" skips the loop and an empty map is
            // still passed to setDefaultsAsync; names() is looked up again on each pass rather
            // than held in a local.
            for (int i = 0; jsonObject.names() != null && i < jsonObject.names().length(); i++) {
                String key = jsonObject.names().getString(i);
                // A nested object is stored as its JSON text, so {"a":{"b":1}} puts "a" ->
                // "{\"b\":1}" in the map; every other value is put exactly as JSONObject.get
                // returns it.
                hashMap.put(key, jsonObject.get(key) instanceof JSONObject ? jsonObject.getJSONObject(key).toString() : jsonObject.get(key));
            }
            // Uses the same getInstance-then-wrapper pair as the getters, so a disabled SDK passes
            // null here and the wrapper returns before dereferencing it.
            safedk_FirebaseRemoteConfig_setDefaultsAsync_a263937c7b09637d70fd259b15087f3c(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), hashMap);
        } catch (NoClassDefFoundError | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous fetch and returns at once; activation and the SpilSdk callback happen
     * later in onComplete, so a caller cannot rely on new values being readable when this method
     * returns.
     */
    public static void fetchFirebaseRemoteConfig(final Context context, long cacheTime) {

        try {
            // Zero means "not specified" and is replaced by 43200 seconds, that is 12 hours; any
            // other value, including a negative one, is passed to fetch unchanged.
            if (cacheTime == 0) {
                cacheTime = 43200;
            }

            // If the SDK is disabled the fetch wrapper returns null and the addOnCompleteListener
            // wrapper then returns null without registering the listener, so onComplete never runs
            // and no callback fires.
            safedk_Task_addOnCompleteListener_43c039b4c4476ecd02ac01305648d7db(safedk_FirebaseRemoteConfig_fetch_e2b486adf483f0b13caf50ddc78ece79(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7(), cacheTime),
                    new OnCompleteListener<Void>() {
                        // Local copy of the activateFetched wrapper; it returns false without
                        // calling Firebase when the SDK is disabled, and onComplete ignores its
                        // return value.
                        public boolean safedk_FirebaseRemoteConfig_activateFetched_04fb0e3f00cddc8698ccdae3280bd342(FirebaseRemoteConfig remoteConfig) {
                            Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->activateFetched()Z");
                            if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
                                return false;
                            }
                            StartTimeStats instance = StartTimeStats.getInstance();
                            instance.startMeasure("com.google.firebase.remoteconfig",
                                    "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->activateFetched()Z");
                            boolean activateFetched = remoteConfig.activateFetched();
                            instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->activateFetched()Z");
                            return activateFetched;
                        }

                        // Same check, timing and lookup as the class-level getInstance wrapper,
                        // duplicated inside the listener.
                        public FirebaseRemoteConfig safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7() {
                            Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
                            if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
                                return null;
                            }
                            StartTimeStats instance = StartTimeStats.getInstance();
                            instance.startMeasure("com.google.firebase.remoteconfig",
                                    "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
                            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                            instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
                            return remoteConfig;
                        }

                        // Null-checks before printing, so a null exception is silently ignored.
                        public void safedk_RuntimeExecutionException_printStackTrace_c7173dbe46401dd40fe200115a819024(RuntimeExecutionException exception) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/RuntimeExecutionException;->printStackTrace()V");
                            if (exception == null) {
                                return;
                            }
                            exception.printStackTrace();
                        }

                        // A null task yields an empty Exception object from DexBridge instead of
                        // null, so the caller's null test does not filter that case.
                        public Exception safedk_Task_getException_30d6f93462c209665099eb0a476cba49(Task task) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/Task;->getException()Ljava/lang/Exception;");
                            if (task == null) {
                                return (Exception) DexBridge.generateEmptyObject("Ljava/lang/Exception;");
                            }
                            return task.getException();
                        }

                        // Treats a null task as a failed fetch.
                        public boolean safedk_Task_isSuccessful_d5451e4b16de8e1458965073a086c1f4(Task task) {
                            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/Task;->isSuccessful()Z");
                            if (task == null) {
                                return false;
                            }
                            return task.isSuccessful();
                        }

                        // Runs once the fetch task finishes; success activates before notifying so
                        // that callback handlers read the newly fetched values.
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {

                            try {
                                if (safedk_Task_isSuccessful_d5451e4b16de8e1458965073a086c1f4(task)) {

                                    // Activation is what makes fetched values visible to the
                                    // getters; it runs before firebaseRemoteConfigUpdated so any
                                    // reads triggered by that callback see them.
                                    safedk_FirebaseRemoteConfig_activateFetched_04fb0e3f00cddc8698ccdae3280bd342(safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7());
                                    // Uses the Context captured by fetchFirebaseRemoteConfig to
                                    // reach the SpilSdk singleton and signal that remote config
                                    // changed.
                                    SpilSdk.getInstance(context).getConfigDataCallbacks().firebaseRemoteConfigUpdated();

                                } else {
                                    // getException is called twice, once for the null test and
                                    // once for the message; on failure the error is only logged
                                    // and no callback is made.
                                    if (safedk_Task_getException_30d6f93462c209665099eb0a476cba49(task) != null)
                                        LoggingUtil.d(safedk_Task_getException_30d6f93462c209665099eb0a476cba49(task).toString());
                                }
                            } catch (RuntimeExecutionException e) {
                                // A RuntimeExecutionException thrown while handling the result is
                                // printed and swallowed so it does not propagate out of the
                                // listener.
                                safedk_RuntimeExecutionException_printStackTrace_c7173dbe46401dd40fe200115a819024(e);
                            }
                        }
                    });
        } catch (NoClassDefFoundError | Exception e) {
            // Covers both a missing Firebase class and any exception raised while starting the
            // fetch or adding the listener; the failure is only printed.
            e.printStackTrace();
        }
    }

    // SafeDK-instrumented wrappers: each call is logged, measured, and skipped when the SDK is disabled.

    public static Task safedk_FirebaseRemoteConfig_fetch_e2b486adf483f0b13caf50ddc78ece79(FirebaseRemoteConfig remoteConfig,
            long cacheExpirationSeconds) {
        // Each wrapper below follows the same steps: log the call, return a type-specific empty
        // value if the SDK is disabled, otherwise start a measurement, make the real call and stop
        // the measurement before returning.
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->fetch(J)Lcom/google/android/gms/tasks/Task;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->fetch(J)Lcom/google/android/gms/tasks/Task;");
        // cacheExpirationSeconds is the value chosen in fetchFirebaseRemoteConfig, so a zero from
        // the caller arrives here as 43200.
        Task<Void> task = remoteConfig.fetch(cacheExpirationSeconds);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->fetch(J)Lcom/google/android/gms/tasks/Task;");
        return task;
    }

    /**
     * Two-argument form, reached only when getBoolean received a fallback other than null or
     * "null"; returns false when the SDK is disabled.
     */
    public static boolean safedk_FirebaseRemoteConfig_getBoolean_5a72a30aa1d6f8f73c37b27d98d0218f(FirebaseRemoteConfig remoteConfig,
            String key, String fallbackValue) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getBoolean(Ljava/lang/String;Ljava/lang/String;)Z");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getBoolean(Ljava/lang/String;Ljava/lang/String;)Z");
        boolean value = remoteConfig.getBoolean(key, fallbackValue);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getBoolean(Ljava/lang/String;Ljava/lang/String;)Z");
        return value;
    }

    /**
     * One-argument form for a missing or "null" fallback; also returns false when disabled, so a
     * disabled SDK cannot be told apart from a stored false.
     */
    public static boolean safedk_FirebaseRemoteConfig_getBoolean_7a577e31081afe5913aec720c9183193(FirebaseRemoteConfig remoteConfig,
            String key) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getBoolean(Ljava/lang/String;)Z");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getBoolean(Ljava/lang/String;)Z");
        boolean value = remoteConfig.getBoolean(key);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getBoolean(Ljava/lang/String;)Z");
        return value;
    }

    /**
     * Two-argument form used by getDouble when a real fallback string is given; returns 0.0 when
     * disabled.
     */
    public static double safedk_FirebaseRemoteConfig_getDouble_b4009763cd7fbf8a50d1701f045a76c1(FirebaseRemoteConfig remoteConfig,
            String key, String fallbackValue) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getDouble(Ljava/lang/String;Ljava/lang/String;)D");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return 0.0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getDouble(Ljava/lang/String;Ljava/lang/String;)D");
        double value = remoteConfig.getDouble(key, fallbackValue);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getDouble(Ljava/lang/String;Ljava/lang/String;)D");
        return value;
    }

    /**
     * One-argument form used by getDouble for a missing fallback; 0.0 when disabled.
     */
    public static double safedk_FirebaseRemoteConfig_getDouble_b8567962ea1860ed485f46211d32d3a8(FirebaseRemoteConfig remoteConfig,
            String key) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getDouble(Ljava/lang/String;)D");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return 0.0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getDouble(Ljava/lang/String;)D");
        double value = remoteConfig.getDouble(key);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getDouble(Ljava/lang/String;)D");
        return value;
    }

    /**
     * Returning null when disabled means the getters below must not be reached with this result
     * unless the disabled check there runs first; each getter wrapper checks the flag again before
     * dereferencing remoteConfig.
     */
    public static FirebaseRemoteConfig safedk_FirebaseRemoteConfig_getInstance_9f8a363da5ce26224232e2189e6cd7d7() {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
        return remoteConfig;
    }

    /**
     * Two-argument form used by getLong when a fallback string is present; returns 0L when
     * disabled.
     */
    public static long safedk_FirebaseRemoteConfig_getLong_5fb269a9d72939a4016f8bf74d77efa2(FirebaseRemoteConfig remoteConfig,
            String key, String fallbackValue) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getLong(Ljava/lang/String;Ljava/lang/String;)J");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getLong(Ljava/lang/String;Ljava/lang/String;)J");
        long value = remoteConfig.getLong(key, fallbackValue);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getLong(Ljava/lang/String;Ljava/lang/String;)J");
        return value;
    }

    /**
     * One-argument form used by getLong for a missing or "null" fallback; returns 0L when
     * disabled.
     */
    public static long safedk_FirebaseRemoteConfig_getLong_ce80ead11a0922c112f17fc6c6fe334d(FirebaseRemoteConfig remoteConfig,
            String key) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getLong(Ljava/lang/String;)J");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return 0L;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getLong(Ljava/lang/String;)J");
        long value = remoteConfig.getLong(key);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getLong(Ljava/lang/String;)J");
        return value;
    }

    /**
     * One-argument form used by getString; unlike the numeric wrappers its disabled result comes
     * from DexBridge rather than a literal.
     */
    public static String safedk_FirebaseRemoteConfig_getString_71f6074ce457d9ce473052e2a7788106(FirebaseRemoteConfig remoteConfig,
            String key) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getString(Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getString(Ljava/lang/String;)Ljava/lang/String;");
        String value = remoteConfig.getString(key);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getString(Ljava/lang/String;)Ljava/lang/String;");
        return value;
    }

    /**
     * Two-argument form used by getString when the fallback is neither null nor "null".
     */
    public static String safedk_FirebaseRemoteConfig_getString_7bd321a8849cb487690f49bc4ffe633f(FirebaseRemoteConfig remoteConfig,
            String key, String fallbackValue) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        String value = remoteConfig.getString(key, fallbackValue);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        return value;
    }

    /**
     * Receives the map built by setDefaultParameterValues; the raw Map type lets it accept
     * Map<String, Object> directly.
     */
    public static Task safedk_FirebaseRemoteConfig_setDefaultsAsync_a263937c7b09637d70fd259b15087f3c(FirebaseRemoteConfig remoteConfig,
            Map defaults) {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->setDefaultsAsync(Ljava/util/Map;)Lcom/google/android/gms/tasks/Task;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig")) {
            // Returning null here is harmless to the only caller shown, which discards the result.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->setDefaultsAsync(Ljava/util/Map;)Lcom/google/android/gms/tasks/Task;");
        Task<Void> task = remoteConfig.setDefaultsAsync(defaults);
        instance.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->setDefaultsAsync(Ljava/util/Map;)Lcom/google/android/gms/tasks/Task;");
        return task;
    }

    /**
     * Unlike the Firebase wrappers this one has no enabled check or timing; a null task, as
     * produced by a disabled fetch, skips registration and returns null.
     */
    public static Task safedk_Task_addOnCompleteListener_43c039b4c4476ecd02ac01305648d7db(Task task,
            OnCompleteListener listener) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/Task;->addOnCompleteListener(Lcom/google/android/gms/tasks/OnCompleteListener;)Lcom/google/android/gms/tasks/Task;");
        if (task == null) {
            return null;
        }
        return task.addOnCompleteListener(listener);
    }
}
