package io.fabric.unity.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FabricApplicationTest {

    // FabricApplication extracts to the fixed path /data/data/<package>/, which under Robolectric
    // is on the host's own file system (written when the tests run as root, as CI does).
    private final File page = new File("/data/data/com.ixdanix.mydolphinshow/www/index.html");

    @After
    public void removeExtracted() {
        // Removes the page and then each parent folder that is left empty.
        for (File f = page; f != null; f = f.getParentFile()) {
            f.delete();
        }
    }

    @Test
    public void startupExtractsWebFilesAndStartsCrashlytics() throws Exception {
        // Robolectric has created the manifest's Application and run its onCreate.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FabricApplication);
        // The file is compared byte for byte, trailing newline included.
        assertEquals("<html><body>The game</body></html>\n", new String(Files.readAllBytes(page.toPath()), "UTF-8"));
        assertTrue(Fabric.isInitialized());
        assertNotNull(Crashlytics.getInstance());
    }

    @Test
    public void badManifestMetaDataStopsStartup() {
        FabricApplication app = (FabricApplication) RuntimeEnvironment.getApplication();
        // Meta-data changed here is what the app reads on its next onCreate.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;

        // Names a kit class that does not exist, so the kits cannot be instantiated.
        metaData.putString("io.fabric.crashlytics.qualified", "com.crashlytics.android.Missing");
        // onCreate is called again directly, on the same Application instance.
        FabricInitializationException e = assertThrows(FabricInitializationException.class, app::onCreate);
        assertEquals("Could not instantiate kits", e.getMessage());

        // Missing meta-data also stops startup. Only the exception type is checked here.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertThrows(FabricInitializationException.class, app::onCreate);
    }
}
