/*
 * Stand-in for Google Play services' Scope (com.google.android.gms.common.api): one OAuth scope.
 */
package com.google.android.gms.common.api;

public class Scope {

    /**
     * No getScopeUri() reads this back here, unlike Play services' Scope.
     */
    final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
