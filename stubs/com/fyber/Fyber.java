/*
 * Stand-in for the Fyber SDK's Fyber (com.fyber): the SDK's start, kept as the app made it.
 */
package com.fyber;

import android.app.Activity;

import java.util.Map;

public class Fyber {

    /** The last start. */
    public static Fyber started;

    public final String appId;
    public final Activity activity;
    public String securityToken;
    public Map<String, String> parameters;
    public final Settings settings = new Settings();

    private Fyber(String appId, Activity activity) {
        this.appId = appId;
        this.activity = activity;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId, activity);
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public Fyber withParameters(Map<String, String> parameters) {
        this.parameters = parameters;
        return this;
    }

    /**
     * Only records this builder as the last start and returns its settings, while the real start
     * launches the SDK.
     */
    public Settings start() {
        started = this;
        return settings;
    }

    public static class Settings {
        public boolean userNotifiedOnCompletion = true;
        public boolean userNotifiedOnReward = true;

        public void notifyUserOnCompletion(boolean notify) {
            userNotifiedOnCompletion = notify;
        }

        public void notifyUserOnReward(boolean notify) {
            userNotifiedOnReward = notify;
        }
    }
}
