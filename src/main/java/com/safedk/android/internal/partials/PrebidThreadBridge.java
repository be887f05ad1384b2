/*
 * Wrappers for thread and AsyncTask launches made for the "org.prebid" package: each logs the
 * call, sends ThreadBridge.sendThreadReport("org.prebid"), then starts the work unchanged. No
 * condition here ever skips the launch.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class PrebidThreadBridge {

	private static final String TAG = "PrebidThread";

	public static void threadStart(Thread targetInstance){
		Logger.d(TAG + "|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/PrebidThreadBridge;->threadStart(Ljava/lang/Thread;)V");

		ThreadBridge.sendThreadReport("org.prebid");

		targetInstance.start();

	}

	/**
	 * Takes a raw AsyncTask, so the arguments pass through unchecked, and the task returned by
	 * execute is handed back under the Object-typed signature.
	 */
	public static AsyncTask <Object, Object, Object> asyncTaskExecute(android.os.AsyncTask targetInstance, Object... objects) {
		Logger.d(TAG + "|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/PrebidThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
		ThreadBridge.sendThreadReport("org.prebid");

		return targetInstance.execute(objects);
	}

	public static AsyncTask <Object, Object, Object> asyncTaskExecuteOnExecutor(android.os.AsyncTask targetInstance, Executor executor, Object... objects) {
		Logger.d(TAG + "|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/PrebidThreadBridge;->asyncTaskExecuteOnExecutor(Landroid/os/AsyncTask;Ljava/util/concurrent/Executor;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
		ThreadBridge.sendThreadReport("org.prebid");

		return targetInstance.executeOnExecutor(executor, objects);
	}


}
