/*
 * Guards the networking calls that the "com.google.android.gms.analytics" key is routed through:
 * connectivity queries, URL connections, HTTP response codes, socket factories and sockets. Each
 * method logs a debug line and then asks NetworkBridge.isNetworkEnabled for that key before
 * handing the call to the real object. When access is off, most methods throw an IOException, the
 * connectivity queries return null or false, and disconnect does nothing. The connect, stream and
 * response-code methods record a start time and pass it to NetworkBridge.monitorRequest after the
 * real call returns. getInputStream and disconnect share NetworkBridge.b: an entry put while
 * reading is removed again when the connection is disconnected.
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
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;

/**
 * Every method is static and has no state of its own, so it can be called from any thread. Each
 * one repeats the same key string, so the checks and the monitoring calls must stay in step if
 * that key ever changes.
 */
public class GooglePlayAnalyticsNetworkBridge {
    public static NetworkInfo connectivityManagerGetActiveNetworkInfo(ConnectivityManager connectivityManager) {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->connectivityManagerGetActiveNetworkInfo(Landroid/net/ConnectivityManager;)Landroid/net/NetworkInfo;");
        // Returns null instead of throwing when access is off, so the caller sees a device with no
        // active network rather than an error.
        return NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics") ? connectivityManager.getActiveNetworkInfo() : null;
    }

    public static boolean networkInfoIsConnected(NetworkInfo networkInfo) {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->networkInfoIsConnected(Landroid/net/NetworkInfo;)Z");
        // The ternary only touches networkInfo when access is on. A null from the method above,
        // returned while access was off, therefore gives false here instead of a
        // NullPointerException.
        return NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics") ? networkInfo.isConnected() : false;
    }

    public static URLConnection urlOpenConnection(URL url) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->urlOpenConnection(Ljava/net/URL;)Ljava/net/URLConnection;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // No timing is recorded here because openConnection only builds the connection object
            // and does no network I/O.
            return url.openConnection();
        }
        throw new IOException("Network access denied.");
    }

    public static void urlConnectionConnect(URLConnection urlConnection) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->urlConnectionConnect(Ljava/net/URLConnection;)V");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // The start time is taken before connect, so the time passed to monitorRequest
            // includes the full connect. For example, a start at 1000 ms with connect returning at
            // 1300 ms reports 1000 as the start.
            long requestStart = System.currentTimeMillis();
            urlConnection.connect();
            // Reached only if connect returns normally; a failed connect throws past this line and
            // is never reported.
            NetworkBridge.monitorRequest("com.google.android.gms.analytics", requestStart, urlConnection.getURL().toString());
            return;
        }
        throw new IOException("Network access denied.");
    }

    public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            long requestStart = System.currentTimeMillis();
            // The URL string is computed once and then used both for the call on the next lines
            // and for monitoring, so the two always see the same value.
            String url = urlConnection.getURL().toString();
            // For HTTP connections, reading the header fields makes the request happen. Any I/O
            // error therefore appears here, before getInputStream is called.
            Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
            // The caller gets whatever stream CreativeInfoManager.a returns, not necessarily the
            // connection's raw stream.
            InputStream inputStream = CreativeInfoManager.a("com.google.android.gms.analytics", url, urlConnection.getInputStream(), headerFields);
            NetworkBridge.monitorRequest("com.google.android.gms.analytics", requestStart, url);
            // The pair is stored only when the connection is HTTP and the returned stream is an f.
            // Otherwise nothing is stored, and disconnect later finds no entry for this
            // connection.
            if ((urlConnection instanceof HttpURLConnection) && (inputStream instanceof f)) {
                Logger.d("SafeDKNetwork", "following HttpURLConnection:" + urlConnection + " and stream: " + inputStream);
                // The stored entry is keyed by the connection object. httpUrlConnectionDisconnect
                // removes this entry, so a connection that is never disconnected through this
                // class keeps its entry.
                NetworkBridge.b.put((HttpURLConnection) urlConnection, (f) inputStream);
                ((f) inputStream).a((HttpURLConnection) urlConnection);
            }
            return inputStream;
        }
        throw new IOException("Network access denied.");
    }

    public static OutputStream urlConnectionGetOutputStream(URLConnection urlConnection) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            long requestStart = System.currentTimeMillis();
            ((Boolean) g.a(urlConnection, "connected")).booleanValue();
            // The output stream is obtained before the URL is read and before the
            // CreativeInfoManager.a call. If getOutputStream throws, nothing is monitored.
            OutputStream outputStream = urlConnection.getOutputStream();
            String url = urlConnection.getURL().toString();
            // The caller writes to the stream returned here, not to the connection's own output
            // stream.
            OutputStream stream = CreativeInfoManager.a("com.google.android.gms.analytics", url, outputStream);
            NetworkBridge.monitorRequest("com.google.android.gms.analytics", requestStart, url);
            return stream;
        }
        throw new IOException("Network access denied.");
    }

    public static int httpUrlConnectionGetResponseCode(HttpURLConnection httpURLConnection) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            long requestStart = System.currentTimeMillis();
            // Any IOException from getResponseCode is thrown before monitoring or the
            // CreativeInfoManager call, so failed requests are not reported.
            int responseCode = httpURLConnection.getResponseCode();
            String url = httpURLConnection.getURL().toString();
            // Monitoring comes before CreativeInfoManager.a. If that later call throws, the
            // request has still been recorded, but the response code is never returned.
            NetworkBridge.monitorRequest("com.google.android.gms.analytics", requestStart, url);
            CreativeInfoManager.a("com.google.android.gms.analytics", url);
            return responseCode;
        }
        throw new IOException("Network access denied.");
    }

    public static void httpUrlConnectionDisconnect(HttpURLConnection httpURLConnection) {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->httpUrlConnectionDisconnect(Ljava/net/HttpURLConnection;)V");
        // When access is off, this method returns without any exception and without disconnecting
        // the underlying connection.
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            try {
                // remove both returns and clears the stream stored for this connection by
                // urlConnectionGetInputStream. A second disconnect of the same connection
                // therefore gets null and skips the call on the stream.
                f trackedStream = NetworkBridge.b.remove(httpURLConnection);
                if (trackedStream != null) {
                    trackedStream.a();
                }
            } catch (Throwable ignored) {
            }
            httpURLConnection.disconnect();
        }
    }

    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // The socket methods are gated but never timed or monitored. Their denial message also
            // has no trailing period, unlike the URL methods, which matters to anything matching
            // on the message text.
            return socketFactory.createSocket();
        }
        throw new IOException("Network access denied");
    }

    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory, String host, int port) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/lang/String;I)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // The host is passed through unchanged, so any name lookup the factory performs
            // happens only when access is on.
            return socketFactory.createSocket(host, port);
        }
        throw new IOException("Network access denied");
    }

    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory, InetAddress host, int port) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/net/InetAddress;I)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            return socketFactory.createSocket(host, port);
        }
        throw new IOException("Network access denied");
    }

    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory, InetAddress host, int port, InetAddress localAddress, int localPort) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/net/InetAddress;ILjava/net/InetAddress;I)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // All four address and port arguments are passed to the factory unchanged; this method
            // does not validate them.
            return socketFactory.createSocket(host, port, localAddress, localPort);
        }
        throw new IOException("Network access denied");
    }

    public static Socket socketFactoryCreateSocket(SocketFactory socketFactory, String host, int port, InetAddress localAddress, int localPort) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketFactoryCreateSocket(Ljavax/net/SocketFactory;Ljava/lang/String;ILjava/net/InetAddress;I)Ljava/net/Socket;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // Same as the overload above, except that the remote host is given as a name.
            return socketFactory.createSocket(host, port, localAddress, localPort);
        }
        throw new IOException("Network access denied");
    }

    public static void socketConnect(Socket socket, SocketAddress socketAddress) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketConnect(Ljava/net/Socket;Ljava/net/SocketAddress;)V");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // Without a timeout argument, connect blocks for as long as the socket's default
            // allows. The gate is checked once, before the call, not during it.
            socket.connect(socketAddress);
            return;
        }
        throw new IOException("Network access denied.");
    }

    public static void socketConnect(Socket socket, SocketAddress socketAddress, int timeout) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketConnect(Ljava/net/Socket;Ljava/net/SocketAddress;I)V");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // The timeout is in milliseconds and is passed through unchanged; Socket.connect
            // treats 0 as an infinite timeout and rejects negative values.
            socket.connect(socketAddress, timeout);
            return;
        }
        throw new IOException("Network access denied.");
    }

    public static void socketBind(Socket socket, SocketAddress socketAddress) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketBind(Ljava/net/Socket;Ljava/net/SocketAddress;)V");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // Binding is gated like the other socket calls, even though it only claims a local
            // address.
            socket.bind(socketAddress);
            return;
        }
        throw new IOException("Network access denied.");
    }

    public static InputStream socketGetInputStream(Socket socket) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketGetInputStream(Ljava/net/Socket;)Ljava/io/InputStream;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // An already connected socket can still be denied its streams. Access is checked on
            // every call, not only when the socket is connected.
            return socket.getInputStream();
        }
        throw new IOException("Network access denied.");
    }

    public static OutputStream socketGetOutputStream(Socket socket) throws IOException {
        Logger.d("GooglePlayAnalyticsNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/GooglePlayAnalyticsNetworkBridge;->socketGetOutputStream(Ljava/net/Socket;)Ljava/io/OutputStream;");
        if (NetworkBridge.isNetworkEnabled("com.google.android.gms.analytics")) {
            // The raw socket stream is returned as is, so unlike the URL output stream, writes
            // through it are not passed to CreativeInfoManager.
            return socket.getOutputStream();
        }
        throw new IOException("Network access denied.");
    }
}
