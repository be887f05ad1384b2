/*
 * Stand-in for Prebid Mobile's PrebidMobile (org.prebid.mobile): the SDK's settings, kept as set.
 */
package org.prebid.mobile;

import android.content.Context;

public class PrebidMobile {

    public static String prebidServerAccountId;
    public static Host prebidServerHost;
    public static Context applicationContext;

    public static void setPrebidServerAccountId(String accountId) {
        prebidServerAccountId = accountId;
    }

    public static void setPrebidServerHost(Host host) {
        prebidServerHost = host;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
