/*
 * Stands in for thread starts and executor submissions made by the job library. Each method logs
 * its signature, sends a thread report tagged with that library's package, and then performs the
 * original call unchanged, with no enabled check.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class AndroidJobThreadBridge
{
	public static void threadStart(Thread instance)
	{
		Logger.d("AndroidJobThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/AndroidJobThreadBridge;->threadStart(Ljava/lang/Thread;)V");
		ThreadBridge.sendThreadReport("com.evernote.android.job");
        instance.start();
	}
	
	public static void executorExecute(Executor instance, Runnable command)
	{
		Logger.d("AndroidJobThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/AndroidJobThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
		ThreadBridge.sendThreadReport("com.evernote.android.job");
		instance.execute(command);
	}
}
