/*
 * Background task that downloads an item's ZIP content and unpacks it into the app's private
 * files, under a folder named by the request id, which is where the message activity looks for
 * cached HTML. call opens a GET connection to the zip URL, requires HTTP 200 through
 * checkResponseCode, and then hands the connection to SPNSIOUtil.unpackZip. Connection and I/O
 * failures are rethrown as SPNSCommunicationException.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class SPNSInboxMessageFileDownloadApiCall extends SPNSBackgroundTask {

    public SPNSInboxItem item;

    public SPNSInboxMessageFileDownloadApiCall(final Context context, final SPNSGlobalPreferences preferences, final SPNSInboxItem item) {
        super(context, preferences);
        this.item = item;
    }

    /**
     * Any status other than 200 throws, so for example a 204 or 304 response counts as a failure.
     */
    public final void checkResponseCode(final HttpURLConnection conn) throws IOException,
        SPNSCommunicationException {
        final int responseCode = conn.getResponseCode();
        if (SPNSLog.LOG_ENABLED) {
            String.format(Locale.ROOT,
                    "The HTTP response code is: %d", responseCode);
        }
        if (responseCode != HttpURLConnection.HTTP_OK) {
            throw new SPNSCommunicationException(String
                .format(Locale.ROOT, "Invalid HTTP response code: %d", responseCode));
        }
    }

    @Override
    public Void call() throws SPNSException {

        if (SPNSLog.LOG_ENABLED) {
            String.format("Performing the %s API call", getName());
        }

        final URL url = item.getZipUrl();
        // Without a zip URL the call fails before any connection is opened.
        if (url == null) {
            throw new SPNSCommunicationException("URL not available for ZIP file.");
        }
        HttpURLConnection connection = null;

        // Setup HTTP connection
        try {
            if (SPNSLog.LOG_ENABLED) {
                String.format(
                        "Setting up HTTP connection for the SPNS API request at %s", url);
            }
            try {
                connection = (HttpURLConnection) url.openConnection();
            } catch (final IOException exc) {
                throw exc;
            }
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);
            // Caching is disabled so that each run fetches the content from the server.
            connection.setUseCaches(false);
        } catch (final IOException exc) {
            throw new SPNSCommunicationException(
                "Failed to initialize HTTP connection for SPNS API call", exc);
        }

        // Connect to SPNS API
        try {
            checkResponseCode(connection);

            // Unpack the downloaded ZIP file
            final String id = String.valueOf(item.getRequestId());
            // For request id 42 the target is filesDir/42.
            SPNSIOUtil.unpackZip(connection, getContext().getFilesDir() + File.separator + id);

        } catch (final IOException exc) {
            throw new SPNSCommunicationException("Error while performing SPNS API call.", exc);
        } finally {
            // connection is non-null here, because a failure to create it throws before this block
            // is reached.
            connection.disconnect();
        }

        return null;
    }

    @Override
    public String getName() {
        return "Inbox message file downloader";
    }
}
