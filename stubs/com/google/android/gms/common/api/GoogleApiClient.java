/*
 * Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api). Play
 * services are always reachable here: a client that an activity manages is connected once built,
 * or, after a test sets connectNextAfterMillis, that long later on the main looper.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public static long connectNextAfterMillis;

    private boolean connected;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

    public boolean isConnected() {
        return connected;
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
        if (connected) {
            listener.onConnected(null);
        }
    }

    private void connect() {
        connected = true;
        for (ConnectionCallbacks listener : new ArrayList<>(callbacks)) {
            listener.onConnected(null);
        }
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    public static class Builder {

        private FragmentActivity autoManagingActivity;

        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManagingActivity = activity;
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addApi(Api api, Object options) {
            return this;
        }

        /**
         * A client made with enableAutoManage connects here in build, or after
         * connectNextAfterMillis on the main looper (read for this one build, then reset to 0).
         * The SDK connects when the managing activity starts. A client built without
         * enableAutoManage never connects, because connect is private.
         */
        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient();
            if (autoManagingActivity != null && connectNextAfterMillis > 0) {
                new Handler(Looper.getMainLooper()).postDelayed(client::connect, connectNextAfterMillis);
            } else if (autoManagingActivity != null) {
                client.connect();
            }
            connectNextAfterMillis = 0;
            return client;
        }
    }
}
