/*
 * Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin):
 * a Google account, with its email and its Google+ profile.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.plus.model.people.Person;

public class GoogleSignInAccount {

    private final String id;
    public final String email;
    public final Person profile;

    public GoogleSignInAccount(String id, String email, Person profile) {
        this.id = id;
        this.email = email;
        this.profile = profile;
    }

    public String getId() {
        return id;
    }
}
