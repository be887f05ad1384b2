/*
 * Stand-in for Google Play services' Google+ People API (com.google.android.gms.plus): loads the
 * profile of the signed-in account when it has one and is among the ids asked for. After a test
 * sets failNextLoad, the next load fails, with no buffer.
 */
package com.google.android.gms.plus;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class People {

    public boolean failNextLoad;

    public PendingResult<LoadPeopleResult> load(GoogleApiClient client, String... personIds) {
        if (failNextLoad) {
            failNextLoad = false;
            return new PendingResult<>(new LoadPeopleResult(new Status(false), null));
        }
        List<Person> people = new ArrayList<>();
        GoogleSignInAccount account = Auth.GoogleSignInApi.signedInAccount;
        // Only the signed-in account's own id finds a profile here; the Google+ People API also
        // loads other people's profiles by id.
        if (account != null && account.profile != null && Arrays.asList(personIds).contains(account.getId())) {
            people.add(account.profile);
        }
        return new PendingResult<>(new LoadPeopleResult(new Status(), new PersonBuffer(people)));
    }

    public static class LoadPeopleResult {

        private final Status status;
        private final PersonBuffer people;

        LoadPeopleResult(Status status, PersonBuffer people) {
            this.status = status;
            this.people = people;
        }

        public Status getStatus() {
            return status;
        }

        public PersonBuffer getPersonBuffer() {
            return people;
        }

        public void release() {
            if (people != null) {
                people.release();
            }
        }
    }
}
