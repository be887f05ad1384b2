/*
 * A FragmentActivity that signs the user into or out of Google when its intent extras carry
 * networkName "GooglePlus" and action "signIn" or "signOut". For sign-in, a successful result,
 * either silent from onStart or interactive from onActivityResult, loads the user's profile
 * through the Plus people API. The profile is saved as JSON under "googlePlusUser" in the SDK's
 * storage, and then the activity finishes. For sign-out, the user is signed out, access is
 * revoked, the stored key is removed and the activity finishes. All of these steps share one
 * auto-managed GoogleApiClient and the requestInfo flag.
 */
package com.ixdanix.spilsdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.ixdanix.spilsdk.SpilSdk;

public class SpilSocialActivity extends FragmentActivity
        implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Pairs the startActivityForResult call in signInWithGPlus with the check in onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Gives the anonymous callbacks below a handle on this activity for Toasts and the application
     * context.
     */
    final Activity activity = this;
    /**
     * Only a sign-in request sets this, so the silent sign-in in onStart fetches account info only
     * when the caller asked for sign-in. The first sign-in result that fetches it clears it, so the
     * silent and the interactive sign-in do not both load the profile.
     */
    private boolean requestInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setPadding(0,0,0,0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0,0,0,0);
        // Asks for the email plus two Plus scopes. The client built next adds Plus.API so that
        // PeopleApi and AccountApi can be called. enableAutoManage ties the connection to this
        // activity's lifecycle and sends connection failures to onConnectionFailed.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"),
                        new Scope("https://www.googleapis.com/auth/plus.login")
                )
                .build();


// Build a GoogleApiClient with access to the Google Sign-In API and the
// options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */,
                        this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API)
                .build();
        Bundle extras = getIntent().getExtras();

        // With no extras, another network name or an unknown action, nothing is started here. The
        // silent sign-in in onStart then finds requestInfo false, so nothing finishes the
        // activity.
        if(extras != null) {
            String networkName = extras.getString("networkName",null);
            String action = extras.getString("action",null);

            if(networkName != null && networkName.equals("GooglePlus") && action != null) {
                if(action.equals("signIn")) {
                    // onCreate runs before onStart, so the flag is already true when the silent
                    // sign-in in onStart reports its result.
                    requestInfo = true;
                    signInWithGPlus();
                }else if(action.equals("signOut")) {
                    Handler h = new Handler(Looper.getMainLooper());
                    // The one-second delay gives the auto-managed client time to connect.
                    // signOutFromGPlus waits for the connection if it is not connected yet.
                    h.postDelayed(new Runnable() {
                        public void run() {
                            // Clearing the flag keeps a sign-in result that arrives during
                            // sign-out from loading and saving the profile.
                            requestInfo = false;
                            signOutFromGPlus();
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including when the activity comes back from the sign-in screen; its
        // result goes through handleSignInResults, which acts only while requestInfo is set.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // Cached sign-in is available immediately.
            Log.d("GoogleSignIn", "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResults(result);
        } else {
            // Otherwise wait for the silent sign-in to complete.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(@NonNull GoogleSignInResult result) {
                    SpilSocialActivity.this.handleSignInResults(result);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...)
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed or cancelled interactive sign-in closes the activity at once, with nothing
            // saved.
            if(result.isSuccess()){
                handleSignInResults(result);
            }else{
                closeActivity();
            }
        }
    }

    private void handleSignInResults(GoogleSignInResult result) {
        Log.d("GoogleSignIn", "handleSignInResult:" + result.isSuccess());
        Log.d("GoogleSignIn","requestInfo:"+requestInfo);
        // Whichever successful result arrives first while the flag is set loads the profile. For
        // example, a cached account makes the silent result load it and clear the flag, and the
        // later interactive result then does nothing.
        if (result.isSuccess() && requestInfo) {
            requestInfo = false;
            GoogleSignInAccount acct = result.getSignInAccount();
            Toast.makeText(activity, "User is connected!", Toast.LENGTH_LONG).show();
            if (acct != null) {
                // With a null account no profile is loaded and nothing here finishes the activity.
                getGoogleAccountInfo(acct.getId());
            }
        }
    }

    private void signInWithGPlus(){
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signOutFromGPlus() {
        if (mGoogleApiClient.isConnected()) {
            // Sign-out is followed by revoking access, and the activity closes only after both
            // finish. If the client is not connected yet, this runs again once it connects.
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(@NonNull Status status) {
                            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                                    new ResultCallback<Status>() {
                                        @Override
                                        public void onResult(@NonNull Status status) {
                                            Toast.makeText(activity, "User is disconnected!", Toast.LENGTH_LONG).show();
                                            deleteAccountInfo(activity.getApplicationContext());
                                            closeActivity();
                                        }
                                    });
                        }
                    });
        } else {
            // Each call made while disconnected registers another connection callback, which
            // retries sign-out on connect; a suspended connection does nothing.
            mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    signOutFromGPlus();
                }

                @Override
                public void onConnectionSuspended(int cause) {
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures reported by the auto-managed client show a Toast and end the
        // activity.
        Log.d("GoogleSignIn", "onConnectionFailed:" + connectionResult);
        Toast.makeText(activity, "Could not connect!", Toast.LENGTH_LONG).show();
        finish();
    }

    private void closeActivity() {
        finish();
    }
    private void saveAccountInfo(Person p, Context ctx) {
        // Serialises the SDK's own Person type, from this package, with the SDK's Gson;
        // deleteAccountInfo removes the same key.
        SpilSdk.getInstance(ctx).getStorageUtil().putString("googlePlusUser", SpilSdk.getInstance(ctx).getGson().toJson(p));
    }

    private void getGoogleAccountInfo(String id) {
        Plus.PeopleApi.load(mGoogleApiClient,id).setResultCallback(new ResultCallback<People.LoadPeopleResult>() {
            @Override
            public void onResult(@NonNull People.LoadPeopleResult peopleData) {
                // A failed load, or one that found no profile, closes the activity with nothing
                // saved. The buffer is released once the profile is read.
                if (!peopleData.getStatus().isSuccess() || peopleData.getPersonBuffer().getCount() == 0) {
                    peopleData.release();
                    closeActivity();
                    return;
                }
                // Only the first person in the buffer is used.
                com.google.android.gms.plus.model.people.Person p = peopleData.getPersonBuffer().get(0);
                String personName = p.getDisplayName();
                String personPhotoUrl = p.getImage().getUrl();
                String personGooglePlusProfile = p.getUrl();
                // The email comes from the account API, not from the profile.
                String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                Log.e("GoogleSignIn", "Name: " + personName + ", plusProfile: " + personGooglePlusProfile + ", email: " + email + ", Image: " + personPhotoUrl + " , Gender: " + p.getGender() + " Age: " + p.getBirthday());
                Person person = new Person();
                person.setName(p.getDisplayName());
                person.setEmail(Plus.AccountApi.getAccountName(mGoogleApiClient));
                person.setBirthday(p.getBirthday());
                // Gender values other than these three leave the gender unset.
                switch(p.getGender()) {
                    case com.google.android.gms.plus.model.people.Person.Gender.MALE :
                        person.setGender("male");
                        break;
                    case com.google.android.gms.plus.model.people.Person.Gender.FEMALE :
                        person.setGender("female");
                        break;
                    case com.google.android.gms.plus.model.people.Person.Gender.OTHER:
                        person.setGender("other");
                        break;
                }
                person.setCurrentLocation(p.getCurrentLocation());
                person.setLanguage(p.getLanguage());
                // The buffer is released only after every field has been read from p, and before
                // the profile is saved and the activity closes.
                peopleData.release();
                saveAccountInfo(person, activity.getApplicationContext());
                closeActivity();
            }
        });
    }
    private void deleteAccountInfo(Context ctx) {
        // Removes the profile stored by saveAccountInfo; this runs only after sign-out and revoke
        // have both completed.
        SpilSdk.getInstance(ctx).getStorageUtil().remove("googlePlusUser");
    }

}
