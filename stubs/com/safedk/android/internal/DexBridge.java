/*
 * Stand-in for SafeDK's DexBridge (com.safedk.android.internal), the switchboard that SafeDK's
 * bytecode rewriter calls around each wrapped SDK call. Every SDK is on unless a test turns its
 * switch off.
 */
package com.safedk.android.internal;

import android.content.ContentProvider;
import android.net.Uri;

import com.safedk.android.analytics.StartTimeStats;

import java.util.HashSet;
import java.util.Set;

public class DexBridge {

    private static final Set<String> disabledSDKs = new HashSet<>();

    /** Turns one SDK's switch on or off (tests). */
    public static synchronized void setSDKEnabled(String sdkPackage, boolean enabled) {
        if (enabled) {
            disabledSDKs.remove(sdkPackage);
        } else {
            disabledSDKs.add(sdkPackage);
        }
    }

    public static synchronized boolean isSDKEnabled(String sdkPackage) {
        return !disabledSDKs.contains(sdkPackage);
    }

    /** Takes "sdkPackage|methodSignature"; starts a measure when the SDK is enabled. */
    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        int separator = sdkAndSignature.indexOf('|');
        String sdkPackage = separator < 0 ? sdkAndSignature : sdkAndSignature.substring(0, separator);
        if (!isSDKEnabled(sdkPackage)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdkPackage, sdkAndSignature.substring(separator + 1));
        return true;
    }

    /**
     * The neutral value of a type given as a JVM descriptor ("Ljava/lang/String;"): an empty
     * string, the empty Uri, an enum's first constant, a new instance where the class has a public
     * no-argument constructor, else null.
     */
    public static Object generateEmptyObject(String typeDescriptor) {
        if (!typeDescriptor.startsWith("L") || !typeDescriptor.endsWith(";")) {
            return null;
        }
        String className = typeDescriptor.substring(1, typeDescriptor.length() - 1).replace('/', '.');
        try {
            Class<?> type = Class.forName(className);
            if (type == String.class) {
                return "";
            }
            if (type == Uri.class) {
                return Uri.EMPTY;
            }
            if (type.isEnum()) {
                return type.getEnumConstants()[0];
            }
            return type.getConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    /** Called before a wrapped ContentProvider's onCreate runs. */
    public static void providerOnCreateBefore(ContentProvider provider) {
        StartTimeStats.getInstance().startMeasure(provider.getClass().getName(), "onCreate");
        StartTimeStats.getInstance().stopMeasure("onCreate");
    }
}
