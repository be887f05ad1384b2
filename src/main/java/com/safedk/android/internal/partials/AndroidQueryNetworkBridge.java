/*
 * Gates network calls made by com.androidquery. Each method logs its signature and consults
 * NetworkBridge.isNetworkEnabled. When access is disabled, URL and connection methods throw
 * IOException with "Network access denied.", while the WebView loaders simply do nothing. On the
 * enabled path, the time is read before the real call and passed with the URL to
 * NetworkBridge.monitorRequest afterwards, so the reported interval spans the blocking connect,
 * stream or response call. Streams go through CreativeInfoManager.a, and the caller receives
 * whatever that call returns.
 */
package com.safedk.android.internal.partials;

import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class AndroidQueryNetworkBridge
{
	/**
	 * Opening a connection is gated but neither timed nor reported. Reporting starts with connect,
	 * the stream getters and the response getters.
	 */
	public static URLConnection urlOpenConnection(URL instance) throws IOException
	{
        Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        if(NetworkBridge.isNetworkEnabled("com.androidquery")){
                return instance.openConnection();
                }
        else
                throw new IOException("Network access denied.");
	}

    public static URLConnection urlOpenConnection(URL instance, Proxy proxy) throws IOException
    {
        Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->urlOpenConnection(Ljava/net/URL;Ljava/net/Proxy;)Ljava/net/URLConnection;");
        if(NetworkBridge.isNetworkEnabled("com.androidquery")){
                return instance.openConnection(proxy);
                }
        else
                throw new IOException("Network access denied.");
    }

	public static void urlConnectionConnect(URLConnection instance) throws IOException
	{
		Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");

        // startTime is taken just before connect, so the interval passed to monitorRequest covers
        // only the connect. If connect throws, monitorRequest is never reached.
        if(NetworkBridge.isNetworkEnabled("com.androidquery")){
        long startTime = System.currentTimeMillis();
                instance.connect();
		NetworkBridge.monitorRequest("com.androidquery", startTime, instance.getURL().toString());
        } else
            throw new IOException("Network access denied.");
	}
	
	public static InputStream urlConnectionGetInputStream(URLConnection instance) throws IOException
	{
		Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        if(NetworkBridge.isNetworkEnabled("com.androidquery")){
            long startTime = System.currentTimeMillis();
            String url = instance.getURL().toString();
            Map<String, List<String>> headers = instance.getHeaderFields();
            // The method returns the object CreativeInfoManager.a yields, not the raw
            // getInputStream result, and it reports the request only after that stream has been
            // obtained.
            InputStream iis = CreativeInfoManager.a("com.androidquery", url, instance.getInputStream(), headers);
            NetworkBridge.monitorRequest("com.androidquery", startTime, url);
			//update the b variable with the instance and stream
		    if((instance instanceof HttpURLConnection) && iis instanceof f){
                Logger.d("SafeDKNetwork", "following HttpURLConnection:"+instance + " and stream: "+iis);
			    HttpURLConnection conn = (HttpURLConnection)instance;
                f trackedStream = (f)iis;
                NetworkBridge.b.put(conn, trackedStream);
                trackedStream.a(conn);
		    }
                return iis;
        }
        else
            throw new IOException("Network access denied.");
	}
	
	public static OutputStream urlConnectionGetOutputStream(URLConnection instance) throws IOException
	{
		Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        if(NetworkBridge.isNetworkEnabled("com.androidquery")){
            long startTime = System.currentTimeMillis();
            boolean connected = (boolean) g.a(instance, "connected");
                OutputStream os = instance.getOutputStream();
                String url = instance.getURL().toString();
                // As with input streams, the caller receives the result of CreativeInfoManager.a,
                // and monitorRequest runs only after getOutputStream has returned.
                os = CreativeInfoManager.a("com.androidquery" ,url, os);
                NetworkBridge.monitorRequest("com.androidquery", startTime, url);
			return os;
        } else
            throw new IOException("Network access denied.");
	}

	public static int httpUrlConnectionGetResponseCode(HttpURLConnection instance) throws IOException
	{
		Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");		
		if(NetworkBridge.isNetworkEnabled("com.androidquery")){
		long startTime = System.currentTimeMillis();
                // The response code is read first, so a failure in getResponseCode throws before
                // any timing report or CreativeInfoManager.a call happens.
                int responseCode = instance.getResponseCode();
		String url = instance.getURL().toString();
		NetworkBridge.monitorRequest("com.androidquery", startTime, url);
                CreativeInfoManager.a("com.androidquery", url);
			return responseCode;
		}
		else throw new IOException("Network access denied.");
	}
	
	public static String httpUrlConnectionGetResponseMessage(HttpURLConnection instance) throws IOException
    {
        Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->httpUrlConnectionGetResponseMessage(Ljava/net/HttpURLConnection;)Ljava/lang/String;");
        String message = null;


        if(NetworkBridge.isNetworkEnabled("com.androidquery")){
            long startTime = System.currentTimeMillis();

            // The value g.a returns for "connected" is taken before getResponseMessage and decides
            // the report: monitorRequest runs only when that value was false. A disabled call
            // throws, so the null initial value of message is never returned from that branch.
            boolean connected = (boolean) g.a(instance, "connected");
                message = instance.getResponseMessage();
                if(!connected) {
                    NetworkBridge.monitorRequest("com.androidquery", startTime, instance.getURL().toString());
                }

        } else
            throw new IOException("Network access denied.");

        return message;

    }

    public static void webviewLoadData(WebView instance, String data, String mimeType, String encoding)
    {
        Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->webviewLoadData(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        // When access is disabled the load is skipped silently with no exception, so the WebView
        // keeps whatever it already showed.
        if(NetworkBridge.isNetworkEnabled("com.androidquery")){
            instance.loadData(data, mimeType, encoding);
                }
    }

    public static void webviewLoadDataWithBaseURL(WebView instance, String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{
		Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->webviewLoadDataWithBaseURL(Landroid/webkit/WebView;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");

		if(NetworkBridge.isNetworkEnabled("com.androidquery")){
                    // CreativeInfoManager.a receives the base URL, the data and the WebView's
                    // toString before the content loads; webviewLoadData above makes no such call.
                    CreativeInfoManager.a(baseUrl, data, instance.toString(), "com.androidquery");
			instance.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                }
	}

	/**
	 * There is no enabled check here: every finished page is passed to
	 * NetworkBridge.logWebviewPageFinished with the library tag.
	 */
	public static void webViewOnPageFinished(WebView webview, String url){

		Logger.d("AndroidQueryNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/AndroidQueryNetworkBridge;->webViewOnPageFinished(Landroid/webkit/WebView;Ljava/lang/String;)V");
		NetworkBridge.logWebviewPageFinished(webview, url, "com.androidquery");
	}
}
