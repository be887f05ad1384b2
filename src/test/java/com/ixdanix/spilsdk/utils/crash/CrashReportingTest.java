/*
 * Checks both crash paths from start to finish. An ACRA silent report reaches the test backend as
 * a crashReport event whose customData JSON holds the report text. A Unity exception given as JSON
 * stack frames is logged to the Crashlytics core, and one whose frames lack fields is dropped.
 */
package com.ixdanix.spilsdk.utils.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.crashlytics.android.Crashlytics;

import com.ixdanix.spilsdk.BackendTestBase;
import com.ixdanix.spilsdk.SpilUnityActivity;

import org.acra.ACRA;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Crash reports: ACRA's reports reach the backend; the game's own exceptions go to Crashlytics.
 */
public class CrashReportingTest extends BackendTestBase {

    @Test
    public void acraReportReachesTheBackend() throws Exception {
        Robolectric.buildActivity(SpilUnityActivity.class).setup();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("dolphin stuck"));
        // Sending does not happen at once, so the test waits until exactly one crashReport event
        // has reached the backend.
        await(() -> backend.eventsNamed("crashReport").size() == 1);
        String report = new JSONObject(backend.eventsNamed("crashReport").get(0).get("customData")).getString("report");
        assertTrue(report.contains("IllegalStateException: dolphin stuck"));
    }

    @Test
    public void customExceptionIsLoggedWithItsFramesAndAMalformedStackIsIgnored() {
        assertTrue(FirebaseCrashlytics.isCrashlyticsInitialised());
        // The core's own list is kept, not a copy, so the later asserts see every exception logged
        // after this line.
        List<Throwable> logged = Crashlytics.getInstance().core.loggedExceptions;
        FirebaseCrashlytics.recordCustomException("Unity", "NullReferenceException", "["
                + "{\"class\":\"Pool\",\"method\":\"Swim\",\"file\":\"Pool.cs\",\"line\":42},"
                + "{\"class\":\"Game\",\"method\":\"Update\",\"file\":\"Game.cs\",\"line\":7}]");
        assertEquals(1, logged.size());
        assertEquals("Unity : NullReferenceException", logged.get(0).getMessage());
        // The frames keep their JSON order, so the first object becomes the top frame.
        assertEquals(new StackTraceElement("Pool", "Swim", "Pool.cs", 42), logged.get(0).getStackTrace()[0]);
        assertEquals(2, logged.get(0).getStackTrace().length);

        // Its only frame has no file or line, so the whole exception is skipped and the count
        // stays at one.
        FirebaseCrashlytics.recordCustomException("Unity", "Broken", "[{\"class\":\"Pool\",\"method\":\"Swim\"}]");
        assertEquals(1, logged.size());
    }
}
