/*
 * Stand-in for Google Play services' GoogleSignInApi (com.google.android.gms.auth.api.signin).
 * The device holds one Google account (deviceAccount, set by tests; null for none). Google's
 * sign-in screen answers with an Intent, or with none when the player cancels; an answer signs the
 * device account in until signOut or revokeAccess.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public GoogleSignInAccount deviceAccount;
    public GoogleSignInAccount signedInAccount;

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(new GoogleSignInResult(signedInAccount));
    }

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data != null) {
            signedInAccount = deviceAccount;
        }
        return new GoogleSignInResult(data != null ? deviceAccount : null);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        signedInAccount = null;
        return new PendingResult<>(new Status());
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        signedInAccount = null;
        return new PendingResult<>(new Status());
    }
}
