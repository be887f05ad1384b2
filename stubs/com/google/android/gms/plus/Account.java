/*
 * Stand-in for Google Play services' Google+ Account API (com.google.android.gms.plus): the
 * signed-in account's name, its email address.
 */
package com.google.android.gms.plus;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;

public class Account {

    public String getAccountName(GoogleApiClient client) {
        GoogleSignInAccount account = Auth.GoogleSignInApi.signedInAccount;
        return account != null ? account.email : null;
    }
}
