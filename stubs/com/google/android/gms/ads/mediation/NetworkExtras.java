/*
 * Stand-in for Google Mobile Ads' NetworkExtras (com.google.android.gms.ads.mediation): extras
 * an ad request carries for one ad network.
 */
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
