/*
 * Drives SpilSocialActivity through the Google sign-in result screen, the Google+ profile load and
 * sign-out. Static fields on Auth, Plus and GoogleApiClient set the device account, a failing
 * profile load or a delayed connection. A completed sign-in stores the profile as JSON under
 * googlePlusUser through StorageUtil, and sign-out removes both that entry and the signed-in
 * account.
 */
package com.ixdanix.spilsdk.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.ixdanix.spilsdk.BackendTestBase;
import com.ixdanix.spilsdk.utils.storage.StorageUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Google sign-in when the backend refuses the login, and sign-out.
 */
public class SpilSocialActivityTest extends BackendTestBase {

    @Before
    public void signedOut() {
        Auth.GoogleSignInApi.signedInAccount = null;
    }

    @Test
    public void signInSavesTheAccountAndSignOutRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This device account has a Google+ profile, so a completed sign-in can load and save it.
        Auth.GoogleSignInApi.deviceAccount = new GoogleSignInAccount("1077", "mia@example.com",
                new Person("Mia", "https://example.com/mia.png", "https://example.com/mia", Person.Gender.FEMALE, "2001-04-02", "Utrecht", "nl"));
        // A login error from the backend starts SpilSocialActivity to sign in.
        SocialManager.getInstance(app).processUnauthorizedResponse("{\"error\":\"login\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SpilSocialActivity.class.getName(), started.getComponent().getClassName());

        // The first activity's Google screen is cancelled, so the activity finishes and stores
        // nothing.
        SpilSocialActivity cancelled = Robolectric.buildActivity(SpilSocialActivity.class, started).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertNull(new StorageUtil(app).getString("googlePlusUser", null));

        // A second activity from the same intent gets RESULT_OK, loads the profile and saves it
        // before finishing.
        SpilSocialActivity signIn = Robolectric.buildActivity(SpilSocialActivity.class, started).setup().get();
        ShadowActivity.IntentForResult googleScreen = shadowOf(signIn).getNextStartedActivityForResult();
        shadowOf(signIn).receiveResult(googleScreen.intent, Activity.RESULT_OK, new Intent());
        assertTrue(signIn.isFinishing());
        JSONObject saved = new JSONObject(new StorageUtil(app).getString("googlePlusUser", null));
        assertEquals("Mia", saved.getString("name"));
        assertEquals("mia@example.com", saved.getString("email"));
        // The gender is stored as lowercase text.
        assertEquals("female", saved.getString("gender"));
        assertEquals("2001-04-02", saved.getString("birthday"));

        // Sign-out is requested through the networkName and action extras, and idling a second
        // lets it complete.
        Intent signOutIntent = new Intent(app, SpilSocialActivity.class).putExtra("networkName", "GooglePlus").putExtra("action", "signOut");
        SpilSocialActivity signOut = Robolectric.buildActivity(SpilSocialActivity.class, signOutIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(signOut.isFinishing());
        assertNull(new StorageUtil(app).getString("googlePlusUser", null));
        assertNull(Auth.GoogleSignInApi.signedInAccount);
    }

    @Test
    public void signInClosesWithNothingSavedWhenTheProfileLoadFailsOrFindsNone() {
        Application app = RuntimeEnvironment.getApplication();
        Intent signInIntent = new Intent(app, SpilSocialActivity.class).putExtra("networkName", "GooglePlus").putExtra("action", "signIn");
        // First the load fails although there is a profile, then it succeeds and finds none, and
        // both passes end the activity without saving.
        for (boolean failLoad : new boolean[] {true, false}) {
            // Cleared again so that each pass starts signed out.
            Auth.GoogleSignInApi.signedInAccount = null;
            // With no Google+ profile the load finds none.
            Auth.GoogleSignInApi.deviceAccount = new GoogleSignInAccount("1078", "noa@example.com", failLoad
                    ? new Person("Noa", "https://example.com/noa.png", "https://example.com/noa", Person.Gender.OTHER, "1999-01-05", "Gent", "nl") : null);
            Plus.PeopleApi.failNextLoad = failLoad;
            SpilSocialActivity signIn = Robolectric.buildActivity(SpilSocialActivity.class, signInIntent).setup().get();
            shadowOf(signIn).receiveResult(shadowOf(signIn).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            assertTrue(signIn.isFinishing());
            assertNull(new StorageUtil(app).getString("googlePlusUser", null));
        }
    }

    @Test
    public void signOutWaitsForTheClientToConnect() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts signed in with a saved profile so that sign-out has something to remove.
        Auth.GoogleSignInApi.signedInAccount = new GoogleSignInAccount("1079", "ada@example.com", null);
        new StorageUtil(app).putString("googlePlusUser", "{\"name\":\"Ada\"}");
        // The client connects 3000 ms after it is asked to.
        GoogleApiClient.connectNextAfterMillis = 3000;
        Intent signOutIntent = new Intent(app, SpilSocialActivity.class).putExtra("networkName", "GooglePlus").putExtra("action", "signOut");
        SpilSocialActivity signOut = Robolectric.buildActivity(SpilSocialActivity.class, signOutIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After 1 second the client has not connected, so sign-out is still waiting and the
        // activity stays open.
        assertFalse(signOut.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // At 3 seconds in all the client connects, and sign-out finishes and clears both the saved
        // profile and the account.
        assertTrue(signOut.isFinishing());
        assertNull(new StorageUtil(app).getString("googlePlusUser", null));
        assertNull(Auth.GoogleSignInApi.signedInAccount);
    }
}
