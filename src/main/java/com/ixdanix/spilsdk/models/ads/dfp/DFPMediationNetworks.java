package com.ixdanix.spilsdk.models.ads.dfp;

import java.util.List;

/**
 * Mediation networks that DFP requests carry extras for. Only Vungle has any: its placement ids.
 */
public class DFPMediationNetworks {

    /**
     * Null when the config has no Vungle entry.
     */
    public VungleNetwork vungle;

    public static class VungleNetwork {
        public List<String> placementIds;
    }
}
