/*
 * Wraps the fetch-failure exception so that each public constructor first logs, gets a
 * StartTimeStats instance and asks DexBridge whether the SDK is enabled, then hands those results
 * to a private constructor. Java evaluates the this(...) arguments left to right, so startMeasure
 * always runs before isSdkEnabled. When the SDK is disabled, the message becomes the fixed
 * disabled text and any cause is dropped. Each private constructor ends by calling stopMeasure
 * with the same signature string that its public counterpart passed to both helpers.
 */
package com.google.firebase.remoteconfig;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class FirebaseRemoteConfigFetchException
  extends FirebaseRemoteConfigException
{
  private static final String SDK_DISABLED_MESSAGE = "SafeDK: SDK com.google.firebase.remoteconfig has been disabled";

  /**
   * The timer and the enabled flag arrive as parameters because a constructor can run code before
   * super only inside the argument list of this(...).
   */
  private FirebaseRemoteConfigFetchException(StartTimeStats stats, boolean sdkEnabled)
  {
    super(sdkEnabled ? "There was a fetch error in the FRC SDK." : SDK_DISABLED_MESSAGE);
    stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>()V");
  }

  private FirebaseRemoteConfigFetchException(String message, StartTimeStats stats, boolean sdkEnabled)
  {
    super(sdkEnabled ? message : SDK_DISABLED_MESSAGE);
    stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;)V");
  }

  private FirebaseRemoteConfigFetchException(String message, Throwable cause, StartTimeStats stats, boolean sdkEnabled)
  {
    // When sdkEnabled is false, the cause is passed as null, so getCause() reports nothing even if
    // the caller supplied one.
    super(sdkEnabled ? message : SDK_DISABLED_MESSAGE, sdkEnabled ? cause : null);
    stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
  }

  @Deprecated
  public FirebaseRemoteConfigFetchException()
  {
    // The signature string given to both helpers matches the string the private constructor passes
    // to stopMeasure; keep the three in step when editing.
    this(startMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>()V"),
        isSdkEnabled("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>()V"));
  }
  
  public FirebaseRemoteConfigFetchException(String message)
  {
    this(message,
        startMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;)V"),
        isSdkEnabled("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;)V"));
  }
  
  public FirebaseRemoteConfigFetchException(String message, Throwable cause)
  {
    this(message, cause,
        startMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"),
        isSdkEnabled("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigFetchException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
  }

  // Logs the call and returns the timer that is stopped once the constructor has finished.
  private static StartTimeStats startMeasure(String signature)
  {
    Logger.d("FirebaseRemoteConfig|SafeDK: Execution> " + signature);
    return StartTimeStats.getInstance();
  }

  // Logs the call again and reports whether SafeDK lets the SDK run; otherwise the disabled message is used.
  private static boolean isSdkEnabled(String signature)
  {
    Logger.d("FirebaseRemoteConfig|SafeDK: Execution> " + signature);
    return DexBridge.startMeasureIfSDKEnabled("com.google.firebase.remoteconfig|" + signature);
  }
}
