/*
 * Stand-in for the AdColony SDK's AdColony (com.adcolony.sdk): keeps the app options it is given.
 */
package com.adcolony.sdk;

public class AdColony {

    public static AdColonyAppOptions appOptions;

    public static boolean setAppOptions(AdColonyAppOptions options) {
        appOptions = options;
        return options != null;
    }
}
