package io.garleren.sdk.audience;

import android.content.Context;
import android.location.Location;

import io.garleren.sdk.engine.GLEvent;
import io.garleren.sdk.network.GLPostReqAsync;
import io.garleren.sdk.network.GLRequest;
import io.garleren.sdk.network.GLRequestDone;
import io.garleren.sdk.network.GLRequestPayload;
import io.garleren.sdk.utils.GLSharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * This class provides the basic functionality when start Garleren. <br/>
 * Garleren v5 uses api GLRequest with ids and tags, segment changes it will be returned to GLEvent. <br/>
 */
public class GLAudienceManager {
    private static final int GL_MAX_TAGCACHE_EXPIRE = 90; //< maximum cache expiry time. 90 seconds

    public int tagCacheExpireSeconds;
    public String apiToken;

    /**
     * Creates instance of GLAudienceManager.<br/>
     * @param apiToken Application Token
     * @param expireSeconds geo tag and audience request expire seconds, capped at 90
     */

    public GLAudienceManager(String apiToken, int expireSeconds){
        this.apiToken = apiToken;
        // Caps the cache window, e.g. 120 gives 90. Zero or a negative value means the cached
        // answer is never used, since the elapsed seconds are never below it.
        this.tagCacheExpireSeconds =  Math.min (expireSeconds, GL_MAX_TAGCACHE_EXPIRE);
    }

    /**
     * Retrieve ids and tags from Garleren API, segment its cached until expire. <br/>
     * The result of the changes will be returned to the GLEvent callback. <br/>
     * The callback must be set in order to trigger a request. <br/>
     *
     * @param context - current context
     * @param location - current location of device
     * @param glCallbackContext @see GLEvent callback interface to receive tag change events
     * @param geoFixDecimals geo location precision *number of decimals
     */
    public void getAudiences(Context context, Location location, GLEvent glCallbackContext, int geoFixDecimals) {
        // Without a callback nothing happens: no cache lookup and no request.
        if (glCallbackContext == null) {
            return;
        }

        long nowTime = new Date().getTime();
        // Defaults to 0 when nothing is stored, so the elapsed time spans the whole epoch and a
        // request is always sent.
        long lastTargetingUpdate = GLSharedPreferences.getSharedPreferences(context).getLong("GLLastAudienceUpdate", 0);
        Date lastUpdateDate = new Date(lastTargetingUpdate);

        long diff = nowTime - lastUpdateDate.getTime();  //time diff in milli seconds
        // A stored time in the future, or equal to now, skips the cache and sends a request.
        if (diff > 0) {
            // Truncates, e.g. 89,999 ms gives 89 s, which is still inside a 90 s window.
            long secondsDifference = TimeUnit.MILLISECONDS.toSeconds(diff);
            if (secondsDifference < tagCacheExpireSeconds) {
                HashMap<String, ArrayList<String>> mapping = GLSharedPreferences.getAudienceResponseMap(context);
                // A missing stored mapping also falls through to a fresh request.
                if (mapping != null) {
                    glCallbackContext.garlerenTagsUpdated(mapping);
                    return;
                }
            }
        }

        GLRequestPayload payload = new GLRequestPayload(context);

        payload.decimals = geoFixDecimals;

        // Without a location, time, coordinates, speed and course are left as the payload
        // constructor set them.
        if (location != null) {
            payload.ftime = location.getTime();

            // Rounds to the given decimals, e.g. with 5, 60.1698557 becomes 6016985.57, rounds to
            // 6016986, then 60.16986.
            double scale = Math.pow(10, payload.decimals);
            payload.lat = (double) Math.round(location.getLatitude() * scale) / scale;

            scale = Math.pow(10, payload.decimals);
            payload.lon = (double) Math.round(location.getLongitude() * scale) / scale;

            payload.speed = location.getSpeed();

            payload.course = location.getBearing();
        }

        // Use the stored service URL only if it points to a Garleren host
        String baseUrl;
        // Any failure reading the stored URL falls back to the default host.
        try {
            baseUrl = GLSharedPreferences.getSharedPreferences(context).getString("GLServiceURLString", null);
            if (baseUrl == null || !baseUrl.contains("garleren.io")) {
                baseUrl = "https://api.garleren.io/v5";
            }
        } catch (Exception e) {
            e.getMessage();
            baseUrl = "https://api.garleren.io/v5";
        }
        String serviceUrl = baseUrl + "/audience/";

        GLRequest requestInfo = new GLRequest(payload, serviceUrl, GLUserTags.class);

        GLPostReqAsync asyncTask = new GLPostReqAsync(apiToken, new GLRequestDone() {
            @Override
            public void processFinished(boolean result, Object data) {

                // On a failed request nothing is stored and the callback is not called; the
                // timestamp stays old, so the next call retries.
                if (result) {

                    if (data != null) {
                        GLUserTags tagsData = (GLUserTags) data;
                        // Stored before the mapping is read back, so the callback gets the mapping
                        // from preferences rather than from tagsData directly.
                        GLSharedPreferences.setAudiences(context, tagsData);

                        HashMap<String, ArrayList<String>> mapping = GLSharedPreferences.getAudienceResponseMap(context);
                        // The cache window starts when the response arrives, not when the request
                        // was sent.
                        long nowTime = new Date().getTime();

                        GLSharedPreferences.getSharedPreferences(context).edit().putLong("GLLastAudienceUpdate", nowTime).apply();

                        glCallbackContext.garlerenTagsUpdated(mapping);
                    } else {
                        throw new ClassCastException("Request data was null");
                    }

                }
            }
        });

        asyncTask.execute(requestInfo);
    }

}
