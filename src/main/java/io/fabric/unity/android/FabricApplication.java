/*
 * On application start, unzips a bundled asset into the app's data directory, then initialises
 * Fabric from the manifest meta-data. The extraction skips every path that already exists and
 * prints any error without stopping startup. After super.onCreate, the meta-data bundle feeds
 * BundleKitDataProvider for kit data, and KitInstantiator turns that data into kits for
 * Fabric.with. Missing meta-data throws FabricInitializationException, and an empty kit list only
 * logs a warning.
 */
package io.fabric.unity.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts bundled files into the app's data directory, then initialises Fabric.
 *
 */

public class FabricApplication extends Application {

    static final String TAG = "Fabric";

    /**
     * Unzip the bundled asset bin/Data/Managed/www.dll into the app's data directory,
     * skipping entries that already exist
     */
    private void extractWebResources() {

        String packName = this.getPackageName();
        AssetManager am = this.getAssets();
        String releasePath = "/";

        // For a package named com.example.game this gives "/data/data/com.example.game/".
        String outPath = releasePath + "data" + "/" + "data" + "/" + packName + "/";

        // The asset is read as a zip archive despite its extension; both streams close however
        // the extraction ends.
        try (InputStream file = am.open("bin/Data/Managed/www.dll");
             ZipInputStream zis = new ZipInputStream(file)) {
            // The same 2048-byte size sets both the read chunk and the output stream's buffer.
            int BUFFER = 2048;
            ZipEntry ze;
            while((ze = zis.getNextEntry()) != null) {
                // Entry names are appended to the output root as they are, so "assets/a.txt"
                // becomes outPath + "assets/a.txt".
                String filePath = outPath + ze.getName();
                File f = new File(filePath);
                // Existing files and directories are left alone, so a changed archive does not
                // overwrite earlier output.
                if(!f.exists()) {
                    if (ze.isDirectory()) {
                        if(!f.exists())
                            f.mkdirs();
                    } else {
                        byte data[] = new byte[BUFFER];
                        // Written under a .part name that takes the file's own name only when
                        // complete, so a failed or cut-off entry is extracted again next start.
                        File part = new File(filePath + ".part");
                        try (FileOutputStream fileStream = new FileOutputStream(part);
                             BufferedOutputStream buffer = new BufferedOutputStream(fileStream, BUFFER)) {
                            int count;
                            // On a ZipInputStream, read returns -1 at the end of the current
                            // entry, so only this entry's bytes are copied.
                            while ((count = zis.read(data, 0, BUFFER)) != -1)
                                buffer.write(data, 0, count);
                            buffer.flush();
                        }
                        part.renameTo(f);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns the manifest meta-data bundle, or null when the package lookup fails or the manifest
     * declares no meta-data.
     */
    private static Bundle getManifestMetadata(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Could not retrieve application metadata", e);
        }
        return null;
    }

    @Override
    public void onCreate() {

        // Runs synchronously on the thread calling onCreate, before the framework's own onCreate
        // and before Fabric starts.
        extractWebResources();

        super.onCreate();

        Bundle metaData = getManifestMetadata(this);

        if (metaData == null) {
            throw new FabricInitializationException("Fabric initialization metadata missing. Check your AndroidManifest.xml");
        }

        BundleKitDataProvider kitDataProvider = new BundleKitDataProvider(metaData);
        KitData[] kits = kitDataProvider.getKitData();

        KitInstantiator kitInstantiator = new KitInstantiator(metaData);
        Kit[] kitList = kitInstantiator.createKitsFromKitData(kits);

        // With a null or empty kit list Fabric.with is never called, so Fabric stays
        // uninitialised.
        if (kitList == null || kitList.length < 1) {
            Log.w(TAG, "Fabric found no kits to initialize.");
        } else {
            Fabric.with(this, kitList);
        }
    }

}
