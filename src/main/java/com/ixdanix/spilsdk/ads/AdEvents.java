package com.ixdanix.spilsdk.ads;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;

/**
 * The ad events for the backend: each method tracks an event named after itself.
 */
public class AdEvents {

    public static void interstitialAvailable(Context context) {
        track(context, "interstitialAvailable");
    }

    public static void interstitialDidDisplay(Context context) {
        track(context, "interstitialDidDisplay");
    }

    public static void interstitialDidClick(Context context) {
        track(context, "interstitialDidClick");
    }

    public static void interstitialDidClose(Context context) {
        track(context, "interstitialDidClose");
    }

    public static void interstitialWillLeaveApplication(Context context) {
        track(context, "interstitialWillLeaveApplication");
    }

    public static void rewardVideoAvailable(Context context) {
        track(context, "rewardVideoAvailable");
    }

    public static void rewardVideoNotAvailable(Context context) {
        track(context, "rewardVideoNotAvailable");
    }

    public static void rewardVideoDidDisplay(Context context) {
        track(context, "rewardVideoDidDisplay");
    }

    public static void rewardVideoDidNotDisplay(Context context) {
        track(context, "rewardVideoDidNotDisplay");
    }

    public static void rewardVideoDidClose(Context context) {
        track(context, "rewardVideoDidClose");
    }

    public static void rewardVideoDidDismiss(Context context) {
        track(context, "rewardVideoDidDismiss");
    }

    public static void bannerDidClick(Context context) {
        track(context, "bannerDidClick");
    }

    private static void track(Context context, String name) {
        Event event = new Event(context);
        event.setName(name);
        SpilSdk.getInstance(context).trackEvent(event, null);
    }
}
