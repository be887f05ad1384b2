/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest (com.google.android.gms.ads.doubleclick):
 * what one Ad Manager ad load asks for, as its Builder collected it.
 */
package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublisherAdRequest {

    public final Map<String, String> customTargeting = new LinkedHashMap<>();
    public final List<NetworkExtras> networkExtras = new ArrayList<>();
    public final Map<Class<?>, Bundle> networkExtrasBundles = new HashMap<>();
    public boolean childDirected;

    public static class Builder {
        private final PublisherAdRequest request = new PublisherAdRequest();

        public Builder addCustomTargeting(String key, String value) {
            request.customTargeting.put(key, value);
            return this;
        }

        public Builder addNetworkExtras(NetworkExtras networkExtras) {
            request.networkExtras.add(networkExtras);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            request.networkExtrasBundles.put(adapterClass, networkExtras);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            request.childDirected = childDirected;
            return this;
        }

        /**
         * build hands back the one request this Builder keeps filling, so Builder calls made after
         * build still change it, whereas the SDK's build makes a separate request.
         */
        public PublisherAdRequest build() {
            return request;
        }
    }
}
