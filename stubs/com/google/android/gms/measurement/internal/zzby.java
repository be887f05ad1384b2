/*
 * Stand-in for Google Play services measurement's zzby (com.google.android.gms.measurement.internal):
 * the measurement service singleton, started once from the application context.
 */
package com.google.android.gms.measurement.internal;

import android.content.Context;

public class zzby {

    private static volatile zzby instance;

    private final Context context;

    private zzby(Context context) {
        this.context = context;
    }

    public static zzby zza(Context context, Object initializationParams) {
        if (instance == null) {
            synchronized (zzby.class) {
                if (instance == null) {
                    instance = new zzby(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
