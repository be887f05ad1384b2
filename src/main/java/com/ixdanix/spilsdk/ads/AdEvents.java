/*
 * Ad lifecycle events reach the backend here as named events. Each public method passes its own
 * name to one of two private track helpers, which build an Event and send it through
 * SpilSdk.trackEvent with no listener of their own. The overloads that take a conditionId also
 * attach it to the event. The SDK is looked up from the given context on every call, so all these
 * events share its stored token and queue.
 */
package com.ixdanix.spilsdk.ads;

import android.content.Context;

import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.events.Event;

/**
 * The ad events for the backend: each method tracks an event named after itself, with the
 * conditionId when one is given.
 */
public class AdEvents {

    public static void interstitialAvailable(Context context) {
        track(context, "interstitialAvailable");
    }

    public static void interstitialDidDisplay(Context context) {
        track(context, "interstitialDidDisplay");
    }

    /**
     * Same event name as the plain overload, plus the conditionId, so the backend can tell which
     * condition led to the display.
     */
    public static void interstitialDidDisplay(Context context, int conditionId) {
        track(context, "interstitialDidDisplay", conditionId);
    }

    public static void interstitialDidClick(Context context) {
        track(context, "interstitialDidClick");
    }

    public static void interstitialDidClick(Context context, int conditionId) {
        track(context, "interstitialDidClick", conditionId);
    }

    public static void interstitialDidClose(Context context) {
        track(context, "interstitialDidClose");
    }

    public static void interstitialDidClose(Context context, int conditionId) {
        track(context, "interstitialDidClose", conditionId);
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

    /**
     * A null listener means the backend's answer is handled only by SpilSdk.processResponseEvent;
     * nothing here waits for it or retries.
     */
    private static void track(Context context, String name) {
        Event event = new Event(context);
        event.setName(name);
        SpilSdk.getInstance(context).trackEvent(event, null);
    }

    private static void track(Context context, String name, int conditionId) {
        Event event = new Event(context);
        event.setName(name);
        // Custom data holds strings, so the id is sent as text, for example 7 becomes "7".
        event.addCustomData("conditionId", String.valueOf(conditionId));
        SpilSdk.getInstance(context).trackEvent(event, null);
    }
}
