/*
 * Stand-in for the Vungle mediation adapter for interstitials (com.vungle.mediation): requests
 * name it as the owner of Vungle extras.
 */
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
