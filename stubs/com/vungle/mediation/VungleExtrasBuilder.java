/*
 * Stand-in for the Vungle mediation adapter's VungleExtrasBuilder (com.vungle.mediation): builds
 * the extras bundle of a request from the Vungle placement ids.
 */
package com.vungle.mediation;

import android.os.Bundle;

public class VungleExtrasBuilder {

    private final String[] placementIds;

    public VungleExtrasBuilder(String[] placementIds) {
        this.placementIds = placementIds;
    }

    public Bundle build() {
        Bundle extras = new Bundle();
        extras.putStringArray("placementIds", placementIds);
        return extras;
    }
}
