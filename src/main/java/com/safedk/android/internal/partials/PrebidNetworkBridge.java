/*
 * Static wrappers for Android and java.net network calls made for the "org.prebid" package: each
 * logs the call and asks NetworkBridge.isNetworkEnabled("org.prebid") before doing the real call.
 * When access is off, the info getters return null or false, and the I/O methods throw IOException
 * "Network access denied.", which callers see as an ordinary network failure. Calls that do go out
 * note a start time first and afterwards pass it with the URL to NetworkBridge.monitorRequest.
 * Streams and response codes also go through CreativeInfoManager.a.
 */
package com.safedk.android.internal.partials;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class PrebidNetworkBridge {
	private static final String TAG = "PrebidNetwork";

	/**
	 * Null comes back both when no network is active and when access is off for this package.
	 */
	public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager targetInstance) {
        Logger.d(TAG + "|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/PrebidNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled("org.prebid")) {
            return targetInstance.getActiveNetworkInfo();
        }
        return null;
    }

    public static NetworkInfo connectivityManagerGetNetworkInfo(ConnectivityManager targetInstance, int networkType) {
        Logger.d(TAG + "|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/PrebidNetworkBridge;->connectivityManagerGetNetworkInfo(Landroid/net/ConnectivityManager;I)Landroid/net/NetworkInfo;");
        if (NetworkBridge.isNetworkEnabled("org.prebid")) {
            return targetInstance.getNetworkInfo(networkType);
        }
        return null;
    }

    /**
     * Reports not connected when access is off, without reading the NetworkInfo at all.
     */
    public static boolean networkInfoIsConnected(NetworkInfo targetInstance) {
        Logger.d(TAG + "|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/PrebidNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
        if (NetworkBridge.isNetworkEnabled("org.prebid")) {
            return targetInstance.isConnected();
        }
        return false;
    }

	public static URLConnection urlOpenConnection(URL targetInstance) throws IOException {
		Logger.d(TAG + "|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/PrebidNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
		if(NetworkBridge.isNetworkEnabled("org.prebid")) {
			return targetInstance.openConnection();
		}

		throw new IOException("Network access denied.");
	}

	/**
	 * monitorRequest runs only when connect() returns normally; an exception from connect
	 * propagates with no record made.
	 */
	public static void urlConnectionConnect(URLConnection targetInstance) throws IOException {
		Logger.d(TAG + "|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/PrebidNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");
		if(NetworkBridge.isNetworkEnabled("org.prebid")) {

			long startTime = System.currentTimeMillis();
			targetInstance.connect();

			String  urlString = targetInstance.getURL().toString();

			NetworkBridge.monitorRequest("org.prebid", startTime, urlString);
		} else {
			throw new IOException("Network access denied.");
		}
	}

	public static InputStream urlConnectionGetInputStream(URLConnection targetInstance) throws IOException {
		Logger.d(TAG + "|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/PrebidNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
		if(NetworkBridge.isNetworkEnabled("org.prebid")) {
			long startTime = System.currentTimeMillis();
			String  urlString = targetInstance.getURL().toString();
			Map<String, List<String>> headers = targetInstance.getHeaderFields();
			// Callers get back whatever CreativeInfoManager.a returns for the raw stream, URL and
			// headers, not necessarily the connection's own stream.
			InputStream inputStream = CreativeInfoManager.a("org.prebid", urlString, targetInstance.getInputStream(), headers);
			NetworkBridge.monitorRequest("org.prebid", startTime, urlString);

			// Only an HTTP connection whose returned stream is an f is stored in NetworkBridge.b,
			// keyed by the connection, and handed to that stream; other streams are returned
			// without this link.
			if (targetInstance instanceof HttpURLConnection) {
				if (inputStream instanceof f) {
					Logger.d("SafeDKNetwork", "following HttpURLConnection:" + targetInstance + " and stream: " + inputStream);
					f iscif = (f)inputStream;
					HttpURLConnection huc = (HttpURLConnection)targetInstance;
					NetworkBridge.b.put(huc, iscif);
					iscif.a(huc);
				}
			}

			return inputStream;

		} else {
			throw new IOException("Network access denied.");
		}
	}

	public static OutputStream urlConnectionGetOutputStream(URLConnection targetInstance) throws IOException{

		Logger.d(TAG + "|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/PrebidNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
		if(NetworkBridge.isNetworkEnabled("org.prebid")) {
			long startTime = System.currentTimeMillis();
			boolean connected = (boolean)g.a(targetInstance, "connected");

			// The connection's output stream is replaced by the result of CreativeInfoManager.a
			// before being returned.
			OutputStream outputStream = targetInstance.getOutputStream();
			String  urlString = targetInstance.getURL().toString();

			outputStream = CreativeInfoManager.a("org.prebid", urlString, outputStream);

			// The recorded interval ends when the stream is handed back, before the caller writes
			// anything to it.
			NetworkBridge.monitorRequest("org.prebid", startTime, urlString);

			return outputStream;

		} else {
			throw new IOException("Network access denied.");
		}

	}

	public static int httpUrlConnectionGetResponseCode(HttpURLConnection targetInstance) throws IOException
	{
		Logger.d(TAG + "|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/PrebidNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
		if(NetworkBridge.isNetworkEnabled("org.prebid")) {
			long startTime = System.currentTimeMillis();

			// The response code is read first, so the timing includes waiting for the server's
			// status line; the CreativeInfoManager.a call with package and URL comes after the
			// monitor record.
			int result = targetInstance.getResponseCode();

			String  urlString = targetInstance.getURL().toString();

			NetworkBridge.monitorRequest("org.prebid", startTime, urlString);

			CreativeInfoManager.a("org.prebid", urlString);

			return result;
		} else {
			throw new IOException("Network access denied.");
		}
	}
}
