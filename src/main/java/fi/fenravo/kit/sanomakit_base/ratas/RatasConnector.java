/*
 * Asks a RATAS server for key-values on a background task and repeats that request every two
 * hours. update cancels any pending refresh, starts a RatasRequestTask with its arguments, stores
 * them and posts updateRunnable to replay them on the main looper. The task builds the URL from
 * the base, the shogun id or a placeholder path, and an optional location query. It puts device,
 * advertising and opt-out cookies into the cookieManager that was handed to HttpClient for
 * sClient, then flattens the JSON reply into a string map. onPostExecute passes the "adkv" value
 * to the analytics engine listeners.
 */
package fi.fenravo.kit.sanomakit_base.ratas;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fi.fenravo.kit.sanomakit_analytics_base.Engine;
import fi.fenravo.kit.sanomakit_base.InitializationException;
import fi.fenravo.kit.sanomakit_base.SKLogger;
import fi.fenravo.kit.sanomakit_base.FenravoKit;
import fi.fenravo.kit.sanomakit_base.service.HttpClient;
import fi.fenravo.kit.sanomakit_base.util.AppUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RatasConnector {

    public String currentDeviceId;
    public RatasListener currentListener;
    public Location currentLocation;
    public String[] currentOptOuts;
    public String currentShogunId;
    public String currentUrl;

    /**
     * Handler owned by this connector on the main looper; only the scheduled refresh is posted to
     * it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Two hours, 7200000 ms, between replays of the last update call.
     */
    public final long refreshInterval = TimeUnit.HOURS.toMillis(2);

    public OkHttpClient sClient;

    public CookieManager cookieManager;

    /**
     * Set by the first task that finds no advertising id cached on FenravoKit.
     */
    public boolean triedToReadAdvertisingId = false;

    /**
     * Replays update with the last stored arguments, and update posts this runnable again, so the
     * request repeats every refreshInterval.
     */
    public Runnable updateRunnable =
            new Runnable() {
        @Override
        public void run() {
            update(currentUrl, currentShogunId,
                    currentDeviceId, currentLocation, currentListener, currentOptOuts);
        }
    };

    public RatasConnector() {
        this.cookieManager = new CookieManager();
        // Cookies offered to the manager are accepted from any domain.
        this.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        this.sClient = HttpClient.getHttpClient(this.cookieManager);
    }

    public void update(String ratasUrl,
                       String shogunId,
                       String deviceId,
                       Location location,
                       RatasConnector.RatasListener listener,
                       String... optOuts) {
        // Removing every callback with a null token drops a pending refresh, so repeated calls
        // keep a single timer instead of stacking them.
        handler.removeCallbacksAndMessages(null);

        RatasRequestTask task = new RatasRequestTask();
        task.shogunId = shogunId;
        task.deviceId = deviceId;
        task.location = location;
        task.listener = listener;
        task.url = ratasUrl;
        task.optOuts = optOuts;
        task.execute();

        // Stored after the task starts; updateRunnable reads these later.
        this.currentUrl = ratasUrl;
        this.currentShogunId = shogunId;
        this.currentDeviceId = deviceId;
        this.currentLocation = location;
        this.currentListener = listener;
        this.currentOptOuts = optOuts;

        handler.postDelayed(updateRunnable, refreshInterval);
    }

    public enum OptOut {
        BEHAVIORAL_TARGETING("bt"),
        /**
         * These values go into the FenravoOO cookie. "bt" also keeps the shogun id out of the path.
         */
        LOCATION("loc1");

        private String value;
        OptOut(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * update sets these fields before execute, and they are read on the background thread.
     */
    public class RatasRequestTask extends AsyncTask<Object, Void, Map<String, String>> {
        public volatile String url;
        public volatile String shogunId;
        public volatile String deviceId;
        public volatile Location location;
        public RatasListener listener;
        public volatile String[] optOuts;

        @Override
        public Map<String, String> doInBackground(Object... params) {
            // An empty URL skips the request and returns null, so onPostExecute does nothing.
            if (TextUtils.isEmpty(url)) {
                SKLogger.log(Log.INFO, "RATAS URL is empty. Won't perform RATAS calls.", null);
            } else {
                // Example: a base without a trailing slash, shogun id "abc", no opt-outs and a
                // location of 60.1, 24.9 give base + "/shogun/abc?lat=60.1&long=24.9"; with "bt"
                // or no shogun id the path becomes "-/-".
                StringBuilder sb = new StringBuilder(url);

                if (!url.endsWith("/")) {
                    sb.append("/");
                }

                boolean shouldOptOutBehavioral = false;
                // optOuts must be non-null; calling update with no opt-outs passes an empty array
                // and leaves the flag false.
                for (String item : optOuts) {
                    if (OptOut.BEHAVIORAL_TARGETING.getValue().equals(item)) {
                        shouldOptOutBehavioral = true;
                    }
                }

                if (this.shogunId != null && !shouldOptOutBehavioral) {
                    sb.append("shogun").append("/")
                            .append(this.shogunId);
                }
                else {
                    sb.append("-").append("/").append("-");
                }

                if (this.location != null) {
                    sb.append("?");
                    sb.append("lat=").append(this.location.getLatitude());
                    sb.append("&");
                    sb.append("long=").append(this.location.getLongitude());
                }

                Request.Builder requestBuilder = new Request.Builder()
                        .url(sb.toString());

                // A URI that fails to parse only skips the cookies; the request is still sent.
                URI uri = null;
                try {
                    uri = new URI(sb.toString());
                } catch (URISyntaxException ex) {
                    SKLogger.log(Log.WARN, ex.getLocalizedMessage(), ex);
                }

                // Cookies are tied to this URI in the store of the cookie manager that sClient was
                // built with.
                if (uri != null && this.deviceId != null) {
                    final String ANDROID_ID = "AndroidID";
                    cookieManager.getCookieStore().add(uri, new HttpCookie(ANDROID_ID, this.deviceId));
                    try {
                        String advertisingId = FenravoKit.getInstance().advertisingId;
                        // The advertising id is looked up at most once per connector. Later tasks
                        // reuse the value cached on FenravoKit or go without it.
                        if (advertisingId == null && !triedToReadAdvertisingId) {
                            triedToReadAdvertisingId = true;
                            advertisingId = AppUtils.getAdvertisingId(
                                    FenravoKit.getInstance().context);
                        }

                        if (advertisingId != null) {
                            // An id found by the lookup is cached on FenravoKit, so later tasks
                            // find it there.
                            FenravoKit.getInstance().advertisingId = advertisingId;

                            final String ANDROID_ADVERTISING_ID =
                                    "AndroidAdvertisingID";
                            cookieManager.getCookieStore().add(uri, new HttpCookie
                                    (ANDROID_ADVERTISING_ID, advertisingId)
                            );
                        }
                    } catch (InitializationException ex) {
                        // An InitializationException only drops the advertising id cookie; the
                        // AndroidID cookie is already stored.
                        SKLogger.log(Log.WARN, ex.getLocalizedMessage(), ex);
                    }
                }

                if (uri != null) {
                    // Joins the opt-out values with commas, so {"bt","loc1"} becomes "bt,loc1"; no
                    // opt-outs give an empty cookie value.
                    String oo = TextUtils.join(",", optOuts);
                    final String FENRAVO_OO = "FenravoOO";
                    cookieManager.getCookieStore().add(uri, new HttpCookie(FENRAVO_OO, oo));
                }

                Request request = requestBuilder.build();
                try {
                    okhttp3.Response response = sClient.newCall(request).execute();

                    return parseResponse(request, response);
                } catch (Exception ex) {
                    // Any failure while sending or parsing is logged, and the task returns null.
                    SKLogger.log(Log.WARN, ex.getLocalizedMessage(), ex);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Map<String, String> kvs) {
            // Nothing is forwarded unless a listener is set, though the listener itself is not
            // called; only the "adkv" entry reaches the engine.
            if (listener != null && kvs != null) {
                for (Map.Entry<String, String> keyValueEntry : kvs.entrySet()) {
                    // Ad key-values are forwarded to the analytics engine listeners
                    if ("adkv".equals(keyValueEntry.getKey())) {
                        for (Engine.EngineListener engineListener : Engine.coreEngine.listeners) {
                            engineListener.onAdKVChanged(keyValueEntry.getValue());
                        }
                    }
                }
            }
        }

        public final Map<String, String> parseResponse(Request request, okhttp3.Response response) {
            HashMap<String, String> result = null;
            // A non-success response is logged, closed and gives null; an error reading the body
            // also gives null.
            if (response != null && response.isSuccessful()) {
                SKLogger.log(Log.VERBOSE, "Got response " + response, null);
                try {
                    String body = response.body().string();
                    result = new HashMap<>();
                    // Gson parses into RatasResponse, and whether or not that throws, the body is
                    // then read as a flat JSON object into result.
                    try {
                        Gson gson = new GsonBuilder().create();
                        RatasResponse ratasResponse =
                                gson.fromJson(body, RatasResponse.class);
                        tryParseV1RatasResponse(body, result);
                        } catch (Exception ex) {
                        SKLogger.log(Log.WARN, ex.getLocalizedMessage(), ex);
                        tryParseV1RatasResponse(body, result);
                    }
                } catch (IOException ex) {
                    SKLogger.log(Log.WARN, ex.getLocalizedMessage(), ex);
                }
            } else {
                SKLogger.log(Log.WARN, "Failed to get response: " + (response == null
                        ?
                        "No response for request: " + request.toString() :
                        response.toString()), null);
                if (response != null) {
                    response.close();
                }
            }
            return result;
        }

        public final void tryParseV1RatasResponse(String responseData, HashMap<String, String> result) {
            try {
                // Each top-level key is copied with getString, so the map holds string forms of
                // the values; a body that is not a JSON object leaves result empty.
                JSONObject jsonObject = new JSONObject(responseData);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    result.put(key, jsonObject.getString(key));
                }
            } catch (JSONException ex) {
                SKLogger.log(Log.WARN, ex.getLocalizedMessage(), ex);
            }
        }
    }

    public interface RatasListener {}
}
