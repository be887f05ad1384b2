/*
 * Stand-in for the Adjust SDK's entry class (com.adjust.sdk.Adjust): holds the default instance.
 */
package com.adjust.sdk;

public class Adjust {

    private static AdjustInstance defaultInstance;

    public static synchronized AdjustInstance getDefaultInstance() {
        if (defaultInstance == null) {
            defaultInstance = new AdjustInstance();
        }
        return defaultInstance;
    }
}
