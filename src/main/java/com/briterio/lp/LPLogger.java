/*
 * Builds a logging URL from a request and sends it as a background HTTP GET. log stamps the
 * current time, asks the LPRequest subclass for its URL against a fixed server, and hands that URL
 * plus a "no" flag to DoLogRequest. DoLogRequest opens the connection off the caller's thread,
 * reads only the response code, swallows failures and disconnects in its finally block.
 */
package com.briterio.lp;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class LPLogger {

    public String installationId = null;
    public String appId = null;

    public LPLogger(String installationId, String appId) {
        this.installationId = installationId;
        this.appId = appId;
    }

    /**
     * Validation errors from the request's toUrl, such as a malformed channel or pageType, reach
     * the caller before any network work starts, because only the task launch is inside the try.
     */
    public void log(LPRequest request) throws UnsupportedEncodingException, IllegalArgumentException {
        long timestamp = System.currentTimeMillis();

        String urlString = request.toUrl("https://pp.lp4.io", installationId, appId, timestamp);
        if (urlString == "") {
            return;
        }

        try {
        // The second element is the flag DoLogRequest compares to "yes"; passing "no" keeps the
        // success message off standard output.
        final String[] params = {urlString, "no"};
        new DoLogRequest().execute(params);

        } catch (Exception ex){

        }
    }

    public class DoLogRequest extends AsyncTask {
        @Override
        public Object doInBackground(Object[] objects) {

            HttpURLConnection urlConnection = null;

            System.setProperty("http.maxConnections", "10");

            // Both the URL and the flag are read below, so a null or short argument array makes
            // the task return null without connecting.
            if (objects != null){ if (objects.length < 2){ return null;} }
            else {return null;}

            String urlString = (String) objects[0];
            boolean printSuccess = objects[1].equals("yes");

            try {
                URL url = new URL(urlString);
                urlConnection = (HttpURLConnection) url.openConnection();
                // Two seconds to connect and four to read limit how long the background thread can
                // wait on a slow server.
                urlConnection.setConnectTimeout(2000);
                urlConnection.setReadTimeout(4000);
                urlConnection.setRequestProperty("User-Agent", "LP Android - 5.0.4");

                // getResponseCode sends the request and blocks for the status line; the body is
                // never read, and 200 or 204 only decide whether a message is printed.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK) {
                    if (printSuccess) {
                        System.out.println("log request successful");
                    }
                }

            } catch (SocketTimeoutException ex) {

            } catch (IOException ex) {

            } catch (Exception ex) {

            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }
    }


}
