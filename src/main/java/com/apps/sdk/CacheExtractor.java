/*
 * A worker thread that copies every "android/"-prefixed entry of the bundled zip under the storage
 * root and reports each entry name to the handler. Message 1 carries an entry name for the dialog,
 * 2 carries toast text and 3 asks for the game launch; each path through run ends with message 3.
 * Only a run that counts at least one entry without an exception renames the marker from its .part
 * name.
 */
package com.apps.sdk;

import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class CacheExtractor extends Thread {
	final Cache cache;
	
	CacheExtractor(Cache parent)
	{
		super();
		cache = parent;
	}
	
	@Override
	public final void run() {
		
		InputStream stream = null;
		try {
			// A failed open leaves stream null, which the next check handles.
			stream = cache.getAssets().open("rdfj.zip");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		if (stream == null) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "Что то пошло не так.";
			cache.handler.sendMessage(msg);
			cache.progressDialog.dismiss();
			cache.handler.sendEmptyMessage(3);
			return;
		}
		
		ZipInputStream zis = null;
		int fileCount = 0;
		try {
			zis = new ZipInputStream(stream);
			// Only extract when the bundled archive has the expected size
			if (cache.expectedSize == stream.available())
			{
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					String name = entry.getName();
					if (name.toLowerCase().startsWith("android/"))
					{
						Message msg = new Message();
						msg.what = 1;
						msg.obj = name;
						cache.handler.sendMessage(msg);
						// For example the entry "android/obb/a.bin" goes to the storage root
						// followed by "/android/obb/a.bin".
						String location = cache.storageDir + "/" + name;
						Cache.extractEntry(zis, entry, location);
						// Directory entries and files skipped because they already exist are
						// counted too.
						fileCount++;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception resets the count, so the marker is not committed even when earlier
			// entries were written.
			fileCount = 0;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		
		// Zero means a size mismatch, no matching entries, or a failure on any entry. The game is
		// still launched after the toast, and the marker keeps its .part name.
		if (fileCount == 0) {
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "Нельзя так делать.";
			cache.handler.sendMessage(msg);
			cache.progressDialog.dismiss();
			try {
				stream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			cache.handler.sendEmptyMessage(3);
			return;
		}
		else
		{
			try {
				stream.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			// Committing the marker, together with the extracted entries in its folder, makes the
			// next onCreate open the game directly.
			new File(cache.marker.getPath() + ".part").renameTo(cache.marker);
			
			cache.progressDialog.dismiss();
			cache.handler.sendEmptyMessage(3);
		}
	}
}
