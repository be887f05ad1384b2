/*
 * Wraps a content provider so that each framework callback is logged and, when DexBridge reports
 * the "com.google.android.gms.analytics" SDK as enabled, timed. Each public override writes a
 * trace line through Logger.d and checks DexBridge.isSDKEnabled. If the SDK is enabled, it calls
 * the matching safedk_-prefixed body between startMeasure and stopMeasure on the StartTimeStats
 * singleton; if not, it returns a fallback value without running the body. On the enabled path,
 * the query, getType, insert, delete and update bodies return only null or 0, so the provider
 * serves no data. Construction is timed too: DexBridge is asked to start a measurement in the
 * private constructor, and the public constructor stops it afterwards.
 */
package com.google.android.gms.measurement;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.gms.measurement.internal.zzby;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@Deprecated
public class AppMeasurementContentProvider extends ContentProvider {
    /**
     * Its StartTimeStats parameter gives it a signature different from the public no-argument
     * constructor, so that constructor can delegate here. After super() it logs the construction
     * and passes the constructor's signature string to DexBridge.startMeasureIfSDKEnabled.
     */
    private AppMeasurementContentProvider(StartTimeStats startTimeStats) {
        super();
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.google.android.gms.analytics|Lcom/google/android/gms/measurement/AppMeasurementContentProvider;-><init>()V");
    }

    public AppMeasurementContentProvider() {
        // The argument is evaluated before the delegated constructor runs, so the helper's log
        // line comes first. The private constructor then logs the construction a second time and
        // starts the measurement.
        this(logConstructionAndGetStats());
        // This runs only after the private constructor has returned, so it closes the measurement
        // that constructor asked DexBridge to start. It is called whether or not the SDK is
        // enabled.
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementContentProvider;-><init>()V");
    }

    // Logs the construction before the delegating constructor runs.
    private static StartTimeStats logConstructionAndGetStats() {
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;-><init>()V");
        return StartTimeStats.getInstance();
    }

    /**
     * This is the onCreate body, reached only from onCreate when the SDK is enabled. It passes the
     * provider's context and a null second argument to zzby.zza.
     */
    public boolean safedk_AppMeasurementContentProvider_onCreate_6d08202c99ae0a11b3ef4e3ed8fa6f8e() {
        zzby.zza(getContext(), null);
        // Returning false is what onCreate reports to the framework on the enabled path.
        return false;
    }

    /**
     * The attachInfo body always attaches through the superclass first, so the context and
     * provider info are already in place if the check below throws.
     */
    public void safedk_AppMeasurementContentProvider_attachInfo_3f3730834e26e19461fa43440afdc24f(Context context, ProviderInfo providerInfo) {
        super.attachInfo(context, providerInfo);
        // Only an exact match with this literal authority fails. Any other authority, including
        // one derived from the application id, passes without effect.
        if ("com.google.android.gms.measurement.google_measurement_service".equals(providerInfo.authority)) {
            throw new IllegalStateException("Incorrect provider authority in manifest. Most likely due to a missing applicationId variable in application's build.gradle.");
        }
    }

    /**
     * Query result on the enabled path is always null, whatever the arguments.
     */
    public Cursor safedk_AppMeasurementContentProvider_query_5373fe8a10048d4c1ba68cc146209bba(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public String safedk_AppMeasurementContentProvider_getType_bbafde85d578c82f0da2a9bac9fd0c9a(Uri uri) {
        return null;
    }

    public Uri safedk_AppMeasurementContentProvider_insert_df1df9c69c9da1cd8ffbb12e871a7cf5(Uri uri, ContentValues contentValues) {
        return null;
    }

    /**
     * The delete and update bodies always report 0 affected rows.
     */
    public int safedk_AppMeasurementContentProvider_delete_62dd207a2cf48199dc1e1e513c8e2646(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int safedk_AppMeasurementContentProvider_update_b0cd234a8115fd3da32961c0c02090fb(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * When the SDK is disabled, this override does nothing at all, so neither super.attachInfo nor
     * the authority check runs. When it is enabled, an IllegalStateException from the body
     * propagates past the stopMeasure call.
     */
    public void attachInfo(Context context, ProviderInfo providerInfo) {
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
        if (DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
            safedk_AppMeasurementContentProvider_attachInfo_3f3730834e26e19461fa43440afdc24f(context, providerInfo);
            StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->attachInfo(Landroid/content/Context;Landroid/content/pm/ProviderInfo;)V");
        }
    }

    /**
     * Returns 0 without touching the body when the SDK is disabled. Otherwise it returns the
     * body's 0, timed between startMeasure and stopMeasure.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        int result = safedk_AppMeasurementContentProvider_delete_62dd207a2cf48199dc1e1e513c8e2646(uri, selection, selectionArgs);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        return result;
    }

    /**
     * Disabled path: the returned value comes from DexBridge.generateEmptyObject for the String
     * type descriptor and is cast to String. Enabled path: the body's null is returned.
     */
    public String getType(Uri uri) {
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        String type = safedk_AppMeasurementContentProvider_getType_bbafde85d578c82f0da2a9bac9fd0c9a(uri);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        return type;
    }

    /**
     * Follows the same pattern as getType, with the fallback built from the Uri type descriptor.
     * Enabled path: the body's null is returned.
     */
    public Uri insert(Uri uri, ContentValues contentValues) {
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        Uri inserted = safedk_AppMeasurementContentProvider_insert_df1df9c69c9da1cd8ffbb12e871a7cf5(uri, contentValues);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        return inserted;
    }

    public boolean onCreate() {
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->onCreate()Z");
        // This hook runs before the enabled check, so DexBridge sees every provider creation even
        // when the SDK is disabled.
        DexBridge.providerOnCreateBefore(this);
        // When the SDK is disabled, onCreate reports false and the body, including its zzby.zza
        // call, is skipped.
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->onCreate()Z");
        boolean created = safedk_AppMeasurementContentProvider_onCreate_6d08202c99ae0a11b3ef4e3ed8fa6f8e();
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->onCreate()Z");
        return created;
    }

    /**
     * Disabled path: the result is whatever generateEmptyObject builds for the Cursor descriptor.
     * Enabled path: the body's null is returned, so callers get no rows either way from the body.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");
        }
        StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        Cursor cursor = safedk_AppMeasurementContentProvider_query_5373fe8a10048d4c1ba68cc146209bba(uri, projection, selection, selectionArgs, sortOrder);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        return cursor;
    }

    /**
     * Mirrors delete: it returns 0 when disabled. Otherwise it returns the body's 0 from the timed
     * call.
     */
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        Logger.d("GooglePlayAnalytics|SafeDK: Execution> Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        if (!DexBridge.isSDKEnabled("com.google.android.gms.analytics")) {
            return 0;
        }
        StartTimeStats.getInstance().startMeasure("com.google.android.gms.analytics", "Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        int result = safedk_AppMeasurementContentProvider_update_b0cd234a8115fd3da32961c0c02090fb(uri, contentValues, selection, selectionArgs);
        StartTimeStats.getInstance().stopMeasure("Lcom/google/android/gms/measurement/AppMeasurementContentProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        return result;
    }
}
