/*
 * Stand-in for Google Mobile Ads' AdMobExtras (com.google.android.gms.ads.mediation.admob): the
 * key/value extras an ad request carries for AdMob itself.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

public class AdMobExtras implements NetworkExtras {

    public final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }
}
