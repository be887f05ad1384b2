/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): what one ad load asks
 * for, as its Builder collected it.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    public final List<NetworkExtras> networkExtras = new ArrayList<>();
    public boolean childDirected;

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addNetworkExtras(NetworkExtras networkExtras) {
            request.networkExtras.add(networkExtras);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            request.childDirected = childDirected;
            return this;
        }

        /**
         * Every call returns the same, still mutable request.
         */
        public AdRequest build() {
            return request;
        }
    }
}
