/*
 * An activity that reads a relative folder path from a bundled text asset, then either opens the
 * game activity at once or sets up a marker and hands extraction to a background thread. The game
 * opens directly when the asset can't be read or doesn't start with "android/", or when the target
 * folder already holds the marker plus at least one other entry. Otherwise the marker is written
 * under its .part name, a progress dialog is shown and a CacheExtractor starts. The extractor
 * reports progress and, when it ends, asks for the game launch through the CacheHandler built in
 * the constructor.
 */
package com.apps.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.ixdanix.spilsdk.SpilUnityActivityWithPrime;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import ru.lenovo.banner_2;

public class Cache extends Activity {

	/**
	 * Created in onCreate just before the extractor starts; the extractor and the handler both use
	 * it, so it must exist before that thread runs.
	 */
	ProgressDialog progressDialog;
	Handler handler;
	
	/**
	 * External storage root, read once here; the marker path and every extracted entry path are
	 * built from it.
	 */
	String storageDir;
	/** The extraction marker, written as its .part file and renamed by the extractor once every entry is out. */
	File marker;
	/**
	 * Compared by the extractor with the zip asset's available() count before any entry is read;
	 * any other value skips extraction entirely.
	 */
	final long expectedSize = 63070187;

	public Cache()
	{
		super();
		storageDir = Environment.getExternalStorageDirectory().toString();
		// The no-argument Handler binds to the looper of the thread constructing the activity, so
		// messages sent from the extractor thread are handled there.
		handler = new CacheHandler(this);
	}

	/**
	 * Reads the whole asset as UTF-8 in 512-char chunks; an IO error, such as a missing asset,
	 * yields null, which onCreate treats as a reason to open the game directly.
	 */
	private static String readAsset(Context context, String filename) {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            char[] inputBuffer = new char[512];
            int charRead;
            StringBuffer stringBuffer = new StringBuffer();

            inputStream = context.getAssets().open(filename);
            inputStreamReader = new InputStreamReader(inputStream, "utf-8");

            while ((charRead = inputStreamReader .read(inputBuffer)) > 0) {
                stringBuffer.append(String.copyValueOf(inputBuffer, 0, charRead));
            }
            return new String(stringBuffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	
	/**
	 * Finishing after the start keeps this activity from staying below the game activity.
	 */
	final void launchGame()
	{
		Intent intent = new Intent()
		.setClass(Cache.this, SpilUnityActivityWithPrime.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * An existing file is never overwritten. Directory entries write nothing, and their folders
	 * appear only as parents of extracted files. The entry is written under a .part name that
	 * takes the file's own name only when it is complete; read or write errors are printed and
	 * thrown on to the caller.
	 */
	static void extractEntry(ZipInputStream zis, ZipEntry entry, String location) throws IOException {
		// Parents are created even for files that already exist; mkdirs returns false when nothing
		// was created, and that result is ignored here.
		createParentDirs(location);
		File file = new File(location);
		// Files completed by an earlier run are kept; a leftover .part file is truncated and
		// rewritten when its entry is extracted again.
		if (file.exists())
			return;	
		FileOutputStream fout = null;
		try {
			if (entry.isDirectory()) {
				return;
			}
			File part = new File(location + ".part");
			fout = new FileOutputStream(part);
			byte[] buffer = new byte[4096];
			int bytesOut = -1;
			// The zip stream returns -1 at the end of the current entry, not of the whole archive,
			// so only this entry is copied.
			while ((bytesOut = zis.read(buffer)) != -1) {
				fout.write(buffer, 0, bytesOut);
			}
			fout.close();
			part.renameTo(file);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
			throw ex;
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns true only when a missing folder was created, so false also covers folders that
	 * already existed.
	 */
	static boolean createParentDirs(String location) {
		File file = new File(location);
		File parent = new File(file.getParent());
		return parent.mkdirs();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		banner_2.lenovo(this);
		
        super.onCreate(savedInstanceState);        
        
        String androidLocation = readAsset(this, "2.1.54.txt");
        // The prefix check is case-insensitive but runs before trimming, so text such as "
        // android/x" with a leading space fails and the game opens directly.
        if ((androidLocation == null) || (!androidLocation.toLowerCase().startsWith("android/"))) {
            launchGame();
            return;
        }
        
        // Trimming here drops a trailing newline or spaces from the asset text before the path is
        // built.
        androidLocation = androidLocation.trim();
        File locationTest = new File(storageDir + "/" + androidLocation + "/2.1.54.txt");
        if (locationTest.exists()) {
        	File testDir = new File(storageDir + "/" + androidLocation);
        	String[] fileList = testDir.list();
        	// More than one entry means the marker plus at least one other item; a folder holding
        	// only the marker goes through extraction again.
        	if (fileList.length > 1)
        	{
        		launchGame();
        		return;
        	}
        }

        // The marker is written under a .part name before extraction and takes its own name only
        // when every entry is out, so an interrupted or failed run extracts again on the next launch.
        String markerPath = storageDir + "/" + androidLocation + "/2.1.54.txt";
        marker = new File(markerPath);
        File markerPart = new File(markerPath + ".part");
        createParentDirs(markerPath);
        // Removes a .part marker left by an earlier run before writing a new one.
        if (markerPart.exists())
        {
        	markerPart.delete();
        }
        OutputStreamWriter outputStreamWriter  = null;
        try {
        	outputStreamWriter  = new OutputStreamWriter(new FileOutputStream(markerPart),"utf-8");
        	// Write failures below are only printed, and extraction still starts.
        	outputStreamWriter.write("05.06.2016");
        	outputStreamWriter.flush();
        } catch (UnsupportedEncodingException e) {
        	e.printStackTrace();
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {
        	if (outputStreamWriter  != null) {
        		try {
        			outputStreamWriter .close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
        	}
        }
        
        progressDialog = ProgressDialog.show(this, "Установка кэша...", "Проверка данных...", true);
        
        // Started last so that the marker and the progress dialog are already set when the thread
        // reads them.
        new CacheExtractor(this).start();
	}
}
