/*
 * Checks that the measurement content provider starts under the authority its manifest entry gives
 * it, and that creating it under a different authority is refused.
 */
package com.google.android.gms.measurement;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMeasurementContentProviderTest {

    @Test
    public void providerStartsUnderTheManifestAuthorityOnly() {
        // create() takes the provider's entry from the manifest.
        AppMeasurementContentProvider provider = Robolectric.buildContentProvider(AppMeasurementContentProvider.class).create().get();
        // A context is present only after create() has attached the provider to the application,
        // so a non-null context shows that start-up ran.
        assertNotNull(provider.getContext());
        // A query through the application's resolver to the events path under the manifest
        // authority is expected to return no cursor.
        assertNull(RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.ixdanix.mydolphinshow.google_measurement_service/events"), null, null, null, null));

        // Creating the provider under another authority must throw IllegalStateException; only the
        // start of the message is checked.
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> Robolectric.buildContentProvider(AppMeasurementContentProvider.class)
                .create("com.google.android.gms.measurement.google_measurement_service"));
        assertTrue(refused.getMessage().startsWith("Incorrect provider authority"));
    }
}
