/*
 * Wraps AsyncTask.execute and Executor.execute calls from com.androidquery. Each method logs its
 * signature, sends a thread report tagged with that library, and then runs the original call.
 * Neither method checks whether access is enabled, so the work is always submitted.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class AndroidQueryThreadBridge {
    /**
     * The AsyncTask returned is the one execute returns, so callers can keep or chain it exactly
     * as they would without the wrapper.
     */
    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask instance, Object... params) {
        Logger.d("AndroidQueryThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/AndroidQueryThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.androidquery");
        return instance.execute(params);
    }

    public static void executorExecute(Executor instance, Runnable command) {
        Logger.d("AndroidQueryThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/AndroidQueryThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        ThreadBridge.sendThreadReport("com.androidquery");
        instance.execute(command);
    }
}
