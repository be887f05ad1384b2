/*
 * Fetches the Tunnl configuration on a background thread and hands it to a
 * HeaderLiftRequestListener. doInBackground runs POST, which sends a GET to the HeaderLiftManager
 * URL with the app package name as the bundleid query parameter. POST returns the body of a 200
 * response, or an empty string otherwise. onPostExecute then runs on the main thread: it reports a
 * null or empty body as ConfigServerError and otherwise parses it into a TunnlConfig for Success.
 * The listener and context are dropped after that delivery.
 */
package com.ixdanix.spilsdk.ads.headerlift;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonSyntaxException;
import com.ixdanix.spilsdk.SpilSdk;
import com.ixdanix.spilsdk.models.ads.headerlift.TunnlConfig;
import com.ixdanix.spilsdk.utils.error.ErrorCodes;
import com.ixdanix.spilsdk.utils.logging.LoggingUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

/**
 * HeaderLift Request
 * Fetches the Tunnl configuration for the application's bundle id.
 */

public class HeaderLiftRequest extends AsyncTask<String, Void, String> {

    /**
     * Receives Success or Error; it is set to null at the end of onPostExecute, so onPostExecute
     * reports through it once per instance.
     */
    private HeaderLiftRequestListener listener;
    private Context context;

    public HeaderLiftRequest(Context context, HeaderLiftRequestListener requestListener) {
        this.listener = requestListener;
        this.context = context;
    }

    /**
     * Returns the response body, or "" when the status is not 200 or a listed exception was
     * caught; in the exception cases the listener's Error is also called here, on the background
     * thread.
     */
    private String POST() {

        LoggingUtil.v("Called HeaderLiftRequest.POST(String param)");

        HttpsURLConnection urlConnection = null;

        String response = "";
        String errorResponse = null;

        try {
            //Sending a request to receive the configuration
            String urlString = HeaderLiftManager.getInstance().getURL();

            String packageName = SpilSdk.getInstance(context).getApplicationPackageName();

            // For example, package com.example.game gives the suffix ?bundleid=com.example.game,
            // appended to the base URL unchanged.
            String queryParam = "?bundleid=" + packageName;
            String endResult = urlString + queryParam;

            LoggingUtil.d("Tunnl url: " + endResult);

            URL url = new URL(endResult);
            // The cast requires the base URL to be an https one.
            urlConnection = (HttpsURLConnection)url.openConnection();
            urlConnection.setRequestMethod("GET");
            // A stalled read waits up to 8 seconds and a connect up to 4 seconds before
            // SocketTimeoutException, which the first catch turns into ConfigServerError.
            urlConnection.setReadTimeout(8000);
            urlConnection.setConnectTimeout(4000);
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);

            // getResponseCode sends the request; any status but 200, such as 404, only logs the
            // error body and leaves response as "", so onPostExecute reports ConfigServerError.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                response = readInputStreamToString(urlConnection);
            }
            else {
                InputStream errorStream = urlConnection.getErrorStream();
                Scanner scanTest = new Scanner(errorStream);
                // The \Z delimiter makes next() return the whole error body in one token; an empty
                // body gives "".
                scanTest.useDelimiter("\\Z");
                errorResponse = scanTest.hasNext() ? scanTest.next() : "";
                LoggingUtil.e("Error retrieving data! Response code: "+responseCode+" Error: "+errorResponse);
            }
        }
        catch (UnknownHostException | SocketTimeoutException | SocketException e) {
            e.printStackTrace();
            listener.Error(ErrorCodes.ConfigServerError);
        }
        catch (SecurityException | IOException | ArrayIndexOutOfBoundsException e) {
            LoggingUtil.w("Response Code: "+errorResponse+"\n"+"Stacktrace: ");
            e.printStackTrace();
            listener.Error(ErrorCodes.ConfigServerError);
        }
        catch (NullPointerException e){
            e.printStackTrace();
            listener.Error(ErrorCodes.ConfigServerError);
        } finally {
            // Disconnect runs after success and failure alike; any Exception it throws is caught
            // and only printed, so it cannot replace the returned response.
            try {
                assert urlConnection != null;
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Read HttpURLConnection InputStream and set it to String Result.
     * @param conn HttpURLConnection Connection
     */
    private String readInputStreamToString(HttpURLConnection conn) {

        LoggingUtil.v("Called DataSender.readInputStreamToString(HttpURLConnection connection)");

        InputStream inputStream = null;
        String result = null;

        StringBuilder sb = new StringBuilder();

        try {
            inputStream = new BufferedInputStream(conn.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String inputLine = "";
            while ((inputLine = bufferedReader.readLine()) != null)
                sb.append(inputLine);

            result = sb.toString();
        }
        catch (Exception e) {
            LoggingUtil.i("Error reading InputStream");
        } finally {
            // Closing the buffered wrapper also closes the connection's input stream beneath it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LoggingUtil.i("Error closing InputStream");
                }
            }
        }

        return result;
    }

    @Override
    protected String doInBackground(String... params) {
        LoggingUtil.v("Called HeaderLiftRequest.doInBackground(String... params)");
        return POST();
    }

    @Override
    protected void onPostExecute(String result) {
        LoggingUtil.v("Called HeaderLiftRequest.onPostExecute(String response)");

        // Null comes from a failed read, "" from a non-200 status or a caught exception.
        if (result == null || result.isEmpty()) {
            listener.Error(ErrorCodes.ConfigServerError);
        }
        else {

            LoggingUtil.d("Received Tunnl configuration: " + result);
            // The body is parsed as TunnlConfig JSON on the main thread; a body that is not such
            // JSON is reported as ConfigServerError.
            try {
                TunnlConfig config = SpilSdk.getInstance(context).getGson().fromJson(result, TunnlConfig.class);
                listener.Success(config);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                listener.Error(ErrorCodes.ConfigServerError);
            }
        }
        // Cleared so the finished task keeps no reference to the caller's context or listener.
        listener = null;
        context = null;
    }
}
