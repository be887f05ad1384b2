package com.ixdanix.spilsdk.models.ads.admob;

/**
 * Mediation networks for AdMob requests. AdMobManager keeps it but reads no network from it.
 */
public class AdMobMediationNetworks {
}
