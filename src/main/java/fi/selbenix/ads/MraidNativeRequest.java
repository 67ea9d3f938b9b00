/*
 * Runs an HTTP request described by a JSON command and reports the outcome to a Callback as a JSON
 * string. handleNativeRequest reads "url" and an optional "options" object with "method", "body"
 * and "headers", configures an in-memory download from the queue's factory and queues it; the
 * listener then wraps the status and body. A URL that fails to parse, including a missing one,
 * triggers the callback at once with a network error, and nothing is queued.
 */
package fi.selbenix.ads;

import fi.selbenix.common.Log;
import fi.selbenix.common.interfaces.IUrlDownloadQueue;
import fi.selbenix.common.urldownload.URLDownload;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class MraidNativeRequest {

    private final IUrlDownloadQueue mDownloadQueue;

    public interface Callback {
        public void onCompletion(String response);
    }

    public MraidNativeRequest(IUrlDownloadQueue downloadQueue) {
        mDownloadQueue = downloadQueue;
    }

    public void handleNativeRequest(JSONObject command, final Callback completion) {
        String urlString = command.optString("url");
        URL url = null;

        try {
            url = new URL(urlString);
        } catch (MalformedURLException error) {
            Log.error(error);
            // The status 0 and null body are ignored here, because success is false.
            completion.onCompletion(wrapResponse(false, 0, null));
            return;
        }

        URLDownload download = mDownloadQueue.getUrlDownloadFactory().downloadToMemory(url);
        JSONObject options = command.optJSONObject("options");
        if (options == null) {
            options = new JSONObject();
        }
        String method = options.optString("method");

        if (method != null) {
            // Only GET, POST and DELETE are recognised; any other value leaves the download's own
            // default method.
            switch (method) {
                case "GET":
                    download.setRequestMethod(URLDownload.RequestMethod.GET);
                    break;
                case "POST":
                    download.setRequestMethod(URLDownload.RequestMethod.POST);
                    break;
                case "DELETE":
                    download.setRequestMethod(URLDownload.RequestMethod.DELETE);
                    break;
            }
        }

        String body = options.optString("body");
        if (body != null) {
            download.setBytesToUpload(body.getBytes());
        }

        JSONObject headers = options.optJSONObject("headers");
        if (headers != null) {
            // Each value is read with optString, so non-string values are sent in their string
            // form.
            for (Iterator<String> it = headers.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = headers.optString(key);
                download.setRequestHeader(key, value);
            }
        }

        download.setListener(new URLDownload.Listener() {
            @Override
            public void onCompletion(URLDownload download, boolean success, Exception exception) {
                // Status and body are forwarded whatever the HTTP status code; only the success
                // flag decides between a response and an error.
                String response = wrapResponse(success, download.getHttpStatusCode(), download.getResponseAsUTF8String());
                completion.onCompletion(response);
            }
        });

        mDownloadQueue.queueDownload(download);
    }

    /**
     * Success gives {"response": {"status": code, "body": text}}, and failure gives {"error":
     * "network error"}. If even the error object cannot be built, null is returned and passed to
     * the callback.
     */
    private static String wrapResponse(boolean success, int statusCode, String body) {
        if (success) {
            try {
                JSONObject response = new JSONObject();
                response.put("status", statusCode);
                response.put("body", body);
                JSONObject obj = new JSONObject();
                obj.put("response", response);
                return obj.toString();
            } catch (JSONException error) {
                Log.error(error);

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("error", "could not create response json");
                    return obj.toString();
                } catch (JSONException error2) {
                    Log.error(error2);
                }
            }
        } else {
            try {
                JSONObject obj = new JSONObject();
                obj.put("error", "network error");
                return obj.toString();
            } catch (JSONException error) {
                Log.error(error);
            }
        }

        return null;
    }
}
