package com.ixdanix.spilsdk.utils.crash;

import static org.junit.Assert.assertTrue;

import com.ixdanix.spilsdk.BackendTestBase;
import com.ixdanix.spilsdk.SpilUnityActivity;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Crash reports: ACRA's reports reach the backend.
 */
public class CrashReportingTest extends BackendTestBase {

    @Test
    public void acraReportReachesTheBackend() throws Exception {
        Robolectric.buildActivity(SpilUnityActivity.class).setup();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("dolphin stuck"));
        await(() -> backend.eventsNamed("crashReport").size() == 1);
        String report = new JSONObject(backend.eventsNamed("crashReport").get(0).get("customData")).getString("report");
        assertTrue(report.contains("IllegalStateException: dolphin stuck"));
    }
}
