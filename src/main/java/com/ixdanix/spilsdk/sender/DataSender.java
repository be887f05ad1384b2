/*
 * Sends one analytics event to a backend as a form-encoded HTTPS POST on an AsyncTask background
 * thread, then hands the parsed reply to listeners on the UI thread. POST builds the parameter
 * string and its sh value, picks the URL by environment, and writes the body, gzipped when enabled
 * and above a size threshold. A successful body gets header values spliced in. Failures become
 * retry reasons, and some of them queue the event for a later send. setEvent must be called before
 * execute, because both background and result phases dereference event.
 */
package com.ixdanix.spilsdk.sender;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.ixdanix.encryption.message.MessageSH;
import com.ixdanix.spilsdk.SpilEnvironment;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.config.spil.SpilConfigManager;
import com.ixdanix.spilsdk.events.Event;
import com.ixdanix.spilsdk.events.EventActionListener;
import com.ixdanix.spilsdk.events.EventManager;
import com.ixdanix.spilsdk.events.response.ResponseEvent;
import com.ixdanix.spilsdk.social.SocialManager;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;
import com.ixdanix.spilsdk.utils.other.GZIPCompression;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;

public class DataSender extends AsyncTask<String, Void, String> {

    private EventActionListener actionListener;
    private Context context;
    private Event event;
    private CountDownLatch countDownLatch;
    /**
     * Kept as a field rather than a local so the catch block in POST can read it when it builds an
     * http_<code> retry reason.
     */
    private int responseCode;

    public DataSender(Context context) {
        this.context = context;
    }

    private static String URLEncode(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private String POST() {
        LoggingUtil.v("Called DataSender.POST(String param)");
        String response = "";
        String errorString = null;
        HttpsURLConnection connection = null;

        try {
            String autoRetryString = "";

            if (event.hasRetryReason()) {
                autoRetryString = "&retryreason=" + event.getRetryReason();
            }

            // The send object records a send id, the current epoch milliseconds and the device
            // offset from UTC in minutes.
            JsonObject sendInfo = new JsonObject();
            sendInfo.addProperty("id", EventManager.getInstance(context).getSendId());
            sendInfo.addProperty("ts", System.currentTimeMillis());
            // Zone and daylight offsets are both in milliseconds, so for a zone at one hour with
            // summer time active, (3600000 + 3600000) / 60000 gives 120.
            sendInfo.addProperty("timezoneOffset", (Calendar.getInstance(TimeZone.getDefault())
                .get(Calendar.ZONE_OFFSET) + Calendar.getInstance(TimeZone.getDefault())
                .get(Calendar.DST_OFFSET)) / 60000);


            // A stored value of -1 means no status has been saved, and then the priv parameter is
            // left out entirely.
            int gdprStatus = SpilSdk.getInstance(context).getStorageUtil().getInt("gdprStatus", -1);

            // This copy is only for the debug log: it leaves values unencoded so they are readable
            // and later masks the token.
            String paramsForLogging = "SpilSDKEvent: "
                + "name=" + event.getName()
                + "&data=" + event.data.toString()
                + "&customData=" + event.customData.toString()
                + "&send=" + sendInfo.toString()
                + "&queued=" + (event.isQueued() ? 1 : 0) +
                (gdprStatus > -1 ? ("&priv=" + gdprStatus) : "")
                + autoRetryString;
            String postParams = "name=" + URLEncode(event.getName())
                + "&data=" + URLEncode(event.data.toString())
                + "&customData=" + URLEncode(event.customData.toString())
                + "&send=" + sendInfo.toString()
                + "&queued=" + (event.isQueued() ? 1 : 0)
                + (gdprStatus > -1 ? ("&priv=" + gdprStatus) : "")
                + autoRetryString;

            if (SpilConfigManager.getInstance(context).isDebugModeEnabled()) {
                postParams += "&debugMode=true";
                paramsForLogging += "&debugMode=true";
            }

            if (null != event.getSpilToken()) {
                postParams += "&spilToken=" + URLEncode(event.getSpilToken());
                paramsForLogging += "&spilToken=<hidden>";
            }

            // The sh value is computed from the whole parameter string built so far, so it must
            // come after debugMode and spilToken are appended; a parameter added after this line
            // would not be part of its input.
            String sh =
                MessageSH.getSH(postParams, context.getPackageName(),
                    SpilSdk.getInstance(context).getSpilUID());
            postParams += "&sh=" + URLEncode(sh);

            LoggingUtil.d(paramsForLogging);
            LoggingUtil.d("Environment set to: " + SpilSdk.getInstance(context).getEnvironment()
                .getName());

            String urlString;
            String url = SpilSdk.getInstance(context).getEnvironment().getURL();
            if (SpilSdk.getInstance(context).getEnvironment()
                == SpilEnvironment.PRODUCTION) {
                urlString = "https://" + SpilConfigManager.getInstance(context).spil.subDomain
                    + url + SpilSdk.getInstance(context).getApplicationPackageName() + "/"
                    + event.getName();
            } else {
                urlString = "https://" + url + SpilSdk.getInstance(context)
                    .getApplicationPackageName() + "/" + event.getName();
            }

            URL eventUrl = new URL(urlString);

            connection = (HttpsURLConnection) eventUrl.openConnection();

            connection.setRequestMethod("POST");
            connection.setReadTimeout(8000); /* Milliseconds */
            connection.setConnectTimeout(4000); /* Milliseconds */
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Compression applies only when gzip is enabled and the UTF-8 byte length of the body
            // is strictly above the threshold; otherwise the text is written as plain UTF-8.
            if (SpilConfigManager.getInstance(context).spil.gzipCompression && postParams
                .getBytes("UTF-8").length > SpilConfigManager.getInstance(context).spil
                .compressionThreshold) {
                LoggingUtil.d("Compression used for event.");
                connection.setRequestProperty("Content-Encoding", "gzip");
                BufferedOutputStream wr =
                    new BufferedOutputStream(connection.getOutputStream());
                wr.write(GZIPCompression.compress(postParams));
                wr.flush();
                wr.close();
            } else {
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(postParams);

                writer.flush();
                writer.close();
                os.close();
            }
            responseCode = connection.getResponseCode();

            if (responseCode == HttpsURLConnection.HTTP_OK) {

                // Lines are joined with no separator, and the result is null if reading fails.
                response = readInputStreamToString(connection);

                // In unit tests a bundled mock reply for this event name replaces the live body
                // when one exists.
                if (SpilSdk.getInstance(context).isUnitTesting()) {
                    response = readMockResponse(response, event.getName());
                }

                try {
                    // add segments and servicedata to the response
                    if (connection.getHeaderField("x-spil-segments") != null) {
                        String segments = ", \"segments\":\"" + connection
                            .getHeaderField("x-spil-segments") + "\"";

                        StringBuffer responseBuffer = new StringBuffer(response);
                        // Inserting before the last character assumes the body ends with the
                        // closing brace of a JSON object, so {"a":1} becomes {"a":1,
                        // "segments":"x"}. A null or empty body throws here, and the inner catch
                        // then leaves the response as it was.
                        responseBuffer.insert(response.length() - 1, segments);

                        response = responseBuffer.toString();
                    }

                    if (connection.getHeaderField("x-spil-data") != null) {
                        String segments = ", \"serviceData\":\"" + connection
                            .getHeaderField("x-spil-data") + "\"";

                        StringBuffer responseBuffer = new StringBuffer(response);
                        responseBuffer.insert(response.length() - 1, segments);

                        response = responseBuffer.toString();
                    }
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {

                }
            } else {
                InputStream is = connection.getErrorStream();
                Scanner scanner = is != null ? new java.util.Scanner(is) : new java.util.Scanner("");
                // The "\Z" delimiter makes next() return the whole error body in one token. An
                // empty body, which some connections give as no stream at all, reads as "".
                scanner.useDelimiter("\\Z");
                errorString = scanner.hasNext() ? scanner.next() : "";

                // A 401 passes the error body to SocialManager and throws nothing, so POST returns
                // an empty response.
                if (responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                    LoggingUtil.w("Response error: " + errorString);
                    SocialManager.getInstance(context).processUnauthorizedResponse(errorString);

                } else if (responseCode == HttpsURLConnection.HTTP_BAD_GATEWAY
                    || responseCode == HttpsURLConnection.HTTP_UNAVAILABLE
                    || responseCode == HttpsURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    // ConnectException is a subclass of SocketException, so 502, 503 and 504 reach
                    // the retry branch below and are recorded as, for example, http_503.
                    throw new ConnectException("\n" + errorString);
                } else {
                    // Any other status is treated as a plain network error, and the event is not
                    // queued.
                    throw new SpilHttpException("\n" + errorString);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            event.handleNetworkError(context);
        } catch (UnknownHostException | SocketTimeoutException | SocketException e) {
            if (e instanceof SocketTimeoutException) {
                event.setRetryReason("sockettimeout");
            } else if (e instanceof ConnectException) {
                event.setRetryReason(
                    String.format(Locale.ENGLISH, "http_%d", responseCode));
            } else if (e instanceof UnknownHostException) {
                event.setRetryReason("unknownhostexception");
            } else {
                event.setRetryReason("socketexception");
            }

            addToRecentEvents();

            // Only Queue if the Event is not already queued
            if (!event.isQueued()) {
                event.handleNetworkError(context);
                LoggingUtil.d(
                    "Event will be queued due to slow connection: " + event.toString());
                SpilSdk.getInstance(context).trackEventQueued(event, actionListener);
            }
        } catch (SecurityException | IOException | SpilHttpException | ArrayIndexOutOfBoundsException e) {
            LoggingUtil.w("Response Code: " + errorString + "\nStacktrace: ");
            e.printStackTrace();
            event.handleNetworkError(context);
        } finally {
            try {
                // If the failure happened before a connection was opened, connection is null, and
                // the resulting exception is caught and printed below.
                assert connection != null;
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Stores a reduced copy of the event holding only its name, timestamp and queued flag, not its
     * data.
     */
    private void addToRecentEvents() {
        Event tempEvent = new Event(context);
        tempEvent.setName(event.getName());
        tempEvent.setTimestamp(event.getTimestamp());
        tempEvent.setQueued(event.isQueued());

        EventManager.getInstance(context).addToRecentSentEvents(tempEvent);
    }

    private String readInputStreamToString(HttpURLConnection connection) {
        LoggingUtil.v("Called DataSender.readInputStreamToString(HttpURLConnection connection)");
        String result = null;
        StringBuilder sb = new StringBuilder();
        InputStream is = null;

        try {
            is = new BufferedInputStream(connection.getInputStream());
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String inputLine = "";
            while ((inputLine = br.readLine()) != null) {
                sb.append(inputLine);
            }
            result = sb.toString();

        } catch (Exception e) {
            LoggingUtil.i("Error reading InputStream");
            result = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LoggingUtil.i("Error closing InputStream");
                }
            }
        }

        return result;
    }

    /**
     * Reads assets/mock/<event>.json in one read. If the asset cannot be opened, the live response
     * is returned unchanged.
     */
    private String readMockResponse(String response, String event) {
        InputStream inputStream = null;
        String returnString = null;

        try {
            inputStream = context.getAssets().open("mock/" + event + ".json");
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            returnString = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            LoggingUtil.w(
                "No mock response was found. Using live data retrieved from the server.");
            returnString = null;
        }

        return returnString != null ? returnString : response;
    }

    @Override
    protected String doInBackground(String... params) {
        LoggingUtil.v("Called DataSender.doInBackground(String... params)");
        return POST();
    }

    public EventActionListener getActionListener() {
        return actionListener;
    }

    public Event getEvent() {
        return event;
    }

    @Override
    protected void onPostExecute(String response) {
        LoggingUtil.v("Called DataSender.onPostExecute(String response)");
        addToRecentEvents();
        ResponseEvent responseEvent;

        if (event.isQueued()) {
            responseEvent = new ResponseEvent();
            responseEvent.setName(event.getName());
            responseEvent.setType("queued");

            if (SpilSdk.getInstance(context).globalEventActionListener != null) {
                SpilSdk.getInstance(context).globalEventActionListener.onResponse(responseEvent);
            } else {
                SpilSdk.getInstance(context).processResponseEvent(responseEvent, null);
            }
        } else {
            responseEvent = ResponseEvent.Build(response);
        }

        if (actionListener != null) {
            actionListener.onResponse(responseEvent);
        }

        // Lets a caller that is blocking on the latch continue once the response has been
        // delivered.
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }

        // Clearing the context means this sender cannot be executed again after it completes.
        context = null;
    }

    public void setActionListener(EventActionListener actionListener) {
        LoggingUtil.v("Called DataSender.setActionListener(EventActionListener actionListener)");
        this.actionListener = actionListener;
    }

    public void setCountDownLatch(CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    /**
     * Marks HTTP failures that are not retried, so the general catch in POST handles them apart
     * from the gateway and availability statuses.
     */
    class SpilHttpException extends Exception {

        public SpilHttpException(String detailMessage) {
            super(detailMessage);
        }
    }

}
