/*
 * Looks up place data for a device location. It sends the coordinates, rounded to a configured
 * number of decimals, as a query parameter to a fixed geo service, then turns the reply's JSON
 * array into a type-to-value map. The base class drives the call: buildUri adds the coordinates,
 * isResponseCodeAcceptable admits only 200, and getResultForSuccess parses the body. The call
 * neither sets nor clears the dirty data flag.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPNSFenravoServicesApiCall extends SPNSApiCall<Map<String, String>> {

    public Location location;

    public SPNSFenravoServicesApiCall(Context context, SPNSLocationPreferences preferences, Location location) throws SPNSConfigurationException {
        super(context, preferences);
        this.location = location;
    }

    @Override
    public void buildUri(Uri.Builder builder) {
        // The "locationPrivacyDecimals" preference, 3 by default, sets how many decimals of each
        // coordinate leave the device; with 3 the format is "%.3f,%.3f", so 47.497913, 19.040236
        // is sent as "47.498,19.040".
        int precision = ((SPNSLocationPreferences) getPreferences()).getInt("locationPrivacyDecimals", 3);
        String format = "%." + precision + "f,%." + precision + "f";
        // Locale.ROOT keeps the decimal separator a dot, so a comma locale cannot turn the value
        // into "47,498,19,040" and blur the comma between latitude and longitude.
        builder.appendQueryParameter("latlng", String.format(Locale.ROOT, format, location.getLatitude(), location.getLongitude()));
    }

    @Override
    public Uri getBaseUri() {
        return Uri.parse("https://geo.example/api/1.0/location/?language=en");
    }

    @Override
    public boolean isResponseCodeAcceptable(int responseCode) {
        return responseCode == 200;
    }

    @Override
    public Map<String, String> getResultForSuccess(String responseJson) throws Exception {
        JSONArray array = new JSONArray(responseJson);
        Map<String, String> map = new HashMap<>();
        for (int i = 0, c = array.length(); i < c; i++) {
            JSONObject object = array.getJSONObject(i);
            String latLng = object.optString("latlng", null);

            // Only entries without a "latlng" value are read; entries that carry one are skipped.
            if (TextUtils.isEmpty(latLng)) {
                int accuracyInMeters = object.optInt("accuracy_in_m", -1);
                // One entry less accurate than 2000 m discards the whole reply, including pairs
                // already collected; a missing accuracy defaults to -1 and passes.
                if (accuracyInMeters > 2000L) {
                    if (SPNSLog.LOG_ENABLED) {
                        Log.d(getName(), String.format("Won't process the geotag information because the accuracy in response (%d) is larger then the currently used threshold (%d).", accuracyInMeters, 2000L));
                    }
                    return null;
                }
                String type = object.optString("type", null);
                String value = object.optString("value", null);
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(value)) {
                    // A later entry with the same type overwrites the earlier value.
                    map.put(type, value);
                }
            }
        }
        // An empty map is reported as null, so callers see a single "no result" value.
        return map.isEmpty() ? null : map;
    }

    @Override
    public boolean shouldSetDirtyDataFlag() {
        return false;
    }

    @Override
    public boolean shouldClearDirtyDataFlagOnSuccess() {
        return false;
    }

    @Override
    public String getName() {
        return "Geotag Lookup";
    }
}
