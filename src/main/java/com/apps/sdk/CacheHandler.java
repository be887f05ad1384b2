package com.apps.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Runs each extractor message on the looper it was created on, updating the dialog, showing a
 * toast, or opening the game.
 */
final class CacheHandler extends Handler {
	final Cache cache;
	
	CacheHandler(Cache parent)
	{
		super();
		cache = parent;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg.what == 1)
		{
			cache.progressDialog.setMessage(msg.obj.toString());
		}
		else if (msg.what == 2)
		{
			Toast.makeText(cache, msg.obj.toString(), Toast.LENGTH_LONG).show();
		}
		// Checked separately from the branches above.
		if (msg.what == 3)
		{
			cache.launchGame();
		}
	}
}
