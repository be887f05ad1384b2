/*
 * Tests the Cache launcher activity under Robolectric. On first launch it extracts an archive onto
 * external storage, then starts SpilUnityActivityWithPrime and finishes. A second launch finds the
 * files and starts the game at once, without a progress dialog. A subclass that gives non-main
 * threads the system assets shows that the game still starts, after a toast, when the archive is
 * missing. A truncated zip fed to Cache.extractEntry must leave no partial file behind.
 */
package com.apps.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Looper;

import com.ixdanix.spilsdk.SpilUnityActivityWithPrime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /** A launcher whose extractor thread finds no rdfj.zip: it reads the framework's assets. */
    public static class NoArchiveCache extends Cache {
        /**
         * The main thread keeps the app's own assets, so the activity still creates normally.
         * Other threads, such as the extractor, get the framework's asset manager.
         */
        @Override
        public AssetManager getAssets() {
            return Looper.myLooper() == Looper.getMainLooper() ? super.getAssets() : AssetManager.getSystem();
        }
    }

    @Test
    public void launcherExtractsCacheThenStartsGame() throws Exception {
        // setup() takes the activity through create, start and resume. The game start comes later,
        // after background work, so assertGameStarted polls for it.
        Cache cache = Robolectric.buildActivity(Cache.class).setup().get();
        assertGameStarted(cache);

        File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.ixdanix.mydolphinshow");
        assertEquals("Game cache\n", new String(Files.readAllBytes(new File(dir, "cache.dat").toPath()), "UTF-8"));
        assertEquals("05.06.2016", new String(Files.readAllBytes(new File(dir, "2.1.54.txt").toPath()), "UTF-8"));
        // Extraction must leave no file named padding at the storage root.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "padding").exists());
        // The dialog must end on the cache.dat path relative to the storage root and must already
        // be dismissed.
        assertEquals("Android/obb/com.ixdanix.mydolphinshow/cache.dat", shadowOf(cache.progressDialog).getMessage());
        assertFalse(cache.progressDialog.isShowing());

        // The next launch finds the cache in place and starts the game at once.
        Cache again = Robolectric.buildActivity(Cache.class).setup().get();
        assertEquals(SpilUnityActivityWithPrime.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(again.progressDialog);
    }

    @Test
    public void missingArchiveStillStartsGame() throws Exception {
        Cache cache = Robolectric.buildActivity(NoArchiveCache.class).setup().get();
        assertGameStarted(cache);
        assertEquals("Что то пошло не так.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entryCutOffMidwayIsNotKeptAndIsExtractedAgain() throws Exception {
        // Seed 1 gives fixed random bytes that barely compress, so cutting the archive in half
        // ends it inside the entry's data.
        byte[] content = new byte[20000];
        new Random(1).nextBytes(content);
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(archive)) {
            out.putNextEntry(new ZipEntry("Android/data.bin"));
            out.write(content);
        }
        byte[] bytes = archive.toByteArray();
        File file = new File(Environment.getExternalStorageDirectory(), "Android/data.bin");

        // The archive ends halfway through the entry's data, so the read fails after part of it.
        ZipInputStream cut = new ZipInputStream(new ByteArrayInputStream(bytes, 0, bytes.length / 2));
        // The read fails partway through the entry, and extractEntry must not leave the partly
        // written file behind.
        assertThrows(IOException.class, () -> Cache.extractEntry(cut, cut.getNextEntry(), file.getPath()));
        assertFalse(file.exists());

        // The same path is extracted again from the whole archive, which shows the failed attempt
        // left nothing that blocks a retry.
        ZipInputStream whole = new ZipInputStream(new ByteArrayInputStream(bytes));
        Cache.extractEntry(whole, whole.getNextEntry(), file.getPath());
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    private static void assertGameStarted(Cache cache) throws InterruptedException {
        // Up to 200 polls 50 ms apart, about 10 seconds in all. Each poll drains the main looper,
        // because the game start follows work done on another thread.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(cache).getNextStartedActivity();
            if (next != null) {
                assertEquals(SpilUnityActivityWithPrime.class.getName(), next.getComponent().getClassName());
                // Starting the game must also finish the launcher.
                assertTrue(cache.isFinishing());
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the game was not started");
    }
}
