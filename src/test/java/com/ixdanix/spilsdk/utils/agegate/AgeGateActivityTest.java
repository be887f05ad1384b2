/*
 * Applies a config that asks for a blocking age gate from 16, with English and Dutch texts, both
 * locally and through the backend, then checks when SpilUnityActivity starts AgeGateActivity and
 * what each answer does. Every answer reaches Unity as an AgeGateStatus message. Under blocking, a
 * rejected answer shows the reject message with # replaced by the requirement and keeps the gate
 * open, while a passing answer closes it.
 */
package com.ixdanix.spilsdk.utils.agegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdanix.spilsdk.BackendTestBase;
import com.ixdanix.spilsdk.R;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.SpilUnityActivity;
import com.ixdanix.spilsdk.utils.config.ConfigUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The age gate as the SDK shows it at start when the game config asks for one.
 */
public class AgeGateActivityTest extends BackendTestBase {

    /**
     * ageGateRequirement is the only 16 in this text, which the second test relies on when it
     * replaces that value.
     */
    private static final String CONFIG = "{\"androidSdkConfig\":{\"spil\":{\"ageGateRequirement\":16,\"ageGateShouldBlock\":true,\"ageGates\":["
            + "{\"locale\":\"en\",\"question\":\"How old are you?\",\"rejectMessage\":\"You must be # or older.\"},"
            + "{\"locale\":\"nl\",\"question\":\"Hoe oud ben je?\",\"rejectMessage\":\"Je moet # zijn.\"}]}}}";

    private Application app;

    @Before
    public void askForAnAgeGate() {
        app = RuntimeEnvironment.getApplication();
        // The backend will serve the same config that is applied locally here.
        backend.gameConfig = CONFIG;
        ConfigUtil.processConfigJSON(CONFIG, app);
    }

    private static JSONObject lastAgeGateStatus() throws Exception {
        // Messages come one per line, and the last line is the latest answer.
        String[] messages = unityMessages("AgeGateStatus").split("\n");
        return new JSONObject(messages[messages.length - 1]);
    }

    @Test
    public void youngerPlayerIsBlockedAndSixteenPlusPasses() throws Exception {
        // With the local config in place, starting the game activity opens the age gate at once.
        Robolectric.buildActivity(SpilUnityActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AgeGateActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(SpilSdk.getInstance(app).isShowingAgeGate);

        ActivityController<AgeGateActivity> controller = Robolectric.buildActivity(AgeGateActivity.class, started).setup();
        AgeGateActivity gate = controller.get();
        assertEquals("How old are you?", ((TextView) gate.findViewById(R.id.ageGateQuestion)).getText().toString());
        // The second choice falls below 16, so the blocking gate shows its reject message and
        // stays open.
        gate.findViewById(R.id.ageGateSecondChoiceButton).performClick();
        TextView reject = gate.findViewById(R.id.ageGateRejectMessage);
        assertEquals(View.VISIBLE, reject.getVisibility());
        assertEquals("You must be 16 or older.", reject.getText().toString());
        assertFalse(lastAgeGateStatus().getBoolean("passed"));
        assertFalse(gate.isFinishing());

        // The third choice is the 16+ range, which passes and closes the gate.
        gate.findViewById(R.id.ageGateThirdChoiceButton).performClick();
        JSONObject status = lastAgeGateStatus();
        assertTrue(status.getBoolean("passed"));
        assertEquals("16+", status.getString("ageRange"));
        assertTrue(status.getBoolean("isSixteenPlus"));
        assertTrue(gate.isFinishing());
        // Destroying the gate clears the showing flag, and after a pass a later start opens no
        // gate.
        controller.destroy();
        assertFalse(SpilSdk.getInstance(app).isShowingAgeGate);

        Robolectric.buildActivity(SpilUnityActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backendConfigThatAsksForTheGateOpensItInTheSameSession() throws Exception {
        // Locally the requirement becomes 0, so only the backend config, which keeps 16, can ask
        // for the gate.
        ConfigUtil.processConfigJSON(CONFIG.replace("16", "0"), app);
        Robolectric.buildActivity(SpilUnityActivity.class).setup();
        await(() -> SpilSdk.getInstance(app).isShowingAgeGate);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AgeGateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(16, started.getIntExtra("ageGateRequirement", 0));
        // Only one gate is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void questionFollowsTheDeviceLanguageElseEnglish() throws Exception {
        // Dutch has its own entry, while French has none and falls back to English.
        RuntimeEnvironment.setQualifiers("nl");
        // The activity takes its requirement of 13 from this intent extra.
        Intent intent = new Intent(app, AgeGateActivity.class).putExtra("ageGateRequirement", 13);
        AgeGateActivity gate = Robolectric.buildActivity(AgeGateActivity.class, intent).setup().get();
        assertEquals("Hoe oud ben je?", ((TextView) gate.findViewById(R.id.ageGateQuestion)).getText().toString());

        RuntimeEnvironment.setQualifiers("fr");
        gate = Robolectric.buildActivity(AgeGateActivity.class, intent).setup().get();
        assertEquals("How old are you?", ((TextView) gate.findViewById(R.id.ageGateQuestion)).getText().toString());
        // Without blocking, the youngest range passes and makes the SDK child-directed.
        gate.findViewById(R.id.ageGateFirstChoiceButton).performClick();
        assertTrue(lastAgeGateStatus().getBoolean("passed"));
        assertTrue(gate.isFinishing());
        assertTrue(SpilSdk.getInstance(app).isCoppaEnabled());
    }
}
