/*
 * Stand-in for android-job's JobManager (com.evernote:android-job, published only as .aar): the
 * library's process-wide singleton, made once from the application context.
 */
package com.evernote.android.job;

import android.content.Context;

public final class JobManager {

    static volatile JobManager instance;

    final Context context;

    private JobManager(Context context) {
        this.context = context;
    }

    public static JobManager create(Context context) {
        if (instance == null) {
            synchronized (JobManager.class) {
                if (instance == null) {
                    instance = new JobManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
