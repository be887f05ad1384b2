package com.ixdanix.spilsdk.models.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's own settings: the event backend's subdomain, compression of large events, debug mode
 * and the age gate with its texts.
 */
public class SpilConfig {

    /**
     * Gson keeps these initial values for keys the config omits.
     */
    public String subDomain = "";
    public boolean gzipCompression = false;
    public int compressionThreshold = 10240;
    public boolean debugMode = false;
    /** The age the game asks for at start (0: no age gate); ageGateShouldBlock turns younger players away. */
    public int ageGateRequirement = 0;
    public boolean ageGateShouldBlock = false;
    public List<AgeGate> ageGates = new ArrayList<>();

    /**
     * The age gate whose locale is "en", or null.
     */
    public AgeGate getDefaultEnglishAgeGate() {
        // The first match wins.
        for (AgeGate ageGate : ageGates) {
            // Exact match only: "en_US" or "EN" does not count.
            if ("en".equals(ageGate.locale)) {
                return ageGate;
            }
        }
        return null;
    }
}
