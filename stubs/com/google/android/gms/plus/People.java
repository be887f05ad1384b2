/*
 * Stand-in for Google Play services' Google+ People API (com.google.android.gms.plus): loads the
 * profile of the signed-in account when it is among the ids asked for.
 */
package com.google.android.gms.plus;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class People {

    public PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... personIds) {
        List<Person> people = new ArrayList<>();
        GoogleSignInAccount account = Auth.GoogleSignInApi.signedInAccount;
        if (account != null && Arrays.asList(personIds).contains(account.getId())) {
            people.add(account.profile);
        }
        return new PendingResult<>(new LoadPeopleResult(people));
    }

    public static class LoadPeopleResult {

        private final List<Person> people;

        LoadPeopleResult(List<Person> people) {
            this.people = people;
        }

        public List<Person> getPersonBuffer() {
            return people;
        }
    }
}
