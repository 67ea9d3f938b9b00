/*
 * API call that reports a location change by adding the device secret, the coordinates and
 * optional geotags as path segments of the ping URL under location/. buildUri stops at the first
 * missing piece. Without a location only the secret is sent, and without geotags only the secret
 * and coordinates are sent. The call neither sets nor clears the dirty-data flag and accepts only
 * HTTP 200.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

import androidx.core.util.Pair;

public class SPNSLocationChangedApiCall extends SPNSApiCall<Void> {
    /**
     * This pair carries the Location first and the SPNSGeotags second.
     */
    public Pair<Location, SPNSGeotags> result;

    public SPNSLocationChangedApiCall(Context context, SPNSLocationPreferences preferences, Pair<Location, SPNSGeotags> result) throws SPNSConfigurationException {
        super(context, preferences);
        this.result = result;
    }

    /**
     * Null or empty values add no segment. Otherwise the value is URL-encoded and appended as
     * key=value; for example, country code US becomes the segment cc=US.
     */
    public final void appendParam(final Uri.Builder uriBuilder, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        try {
            // Every Java platform must support UTF-8, so the catch below does not trigger with
            // this charset name.
            value = URLEncoder.encode(value, "UTF-8");
            value = String.format("%s=%s", key, value);
            uriBuilder.appendPath(value);

        } catch (final UnsupportedEncodingException exc) {
            // Ignore
        }
    }

    @Override
    public void buildUri(final Uri.Builder uriBuilder) throws SPNSException {
        // Add device secret to the URI
        String guid = getDeviceSecret();
        if (TextUtils.isEmpty(guid)) {
            throw new SPNSException("Device secret is not available in Location changed API call.");
        }
        uriBuilder.appendPath(guid);

        // Add location and geotags to the URI
        final Location location = result.first;
        if (location == null) {
            return;
        }
        // Latitude comes before longitude, each formatted by String.valueOf(double), for example
        // 52.52 and 13.405.
        uriBuilder.appendPath(String.valueOf(location.getLatitude()));
        uriBuilder.appendPath(String.valueOf(location.getLongitude()));
        
        final SPNSGeotags geotags = result.second;
        if (geotags == null) {
            return;
        }
        // Tags are appended in a fixed order, but missing ones leave no segment, so positions vary
        // and only the key prefix identifies each value.
        appendParam(uriBuilder, "cc", geotags.getCountryCode());
        appendParam(uriBuilder, "adm1", geotags.getAdministrativeArea());
        appendParam(uriBuilder, "adm2", geotags.getSubAdministrativeArea());
        appendParam(uriBuilder, "loc1", geotags.getLocality());
        appendParam(uriBuilder, "loc2", geotags.getSubLocality());
        appendParam(uriBuilder, "zip", geotags.getPostalCode());
    }

    @Override
    public Uri getBaseUri() {
        return Uri.parse(SPNSApiHelper.getInstance(getPreferences()).getPingUrl("location/"));
    }

    @Override
    public String getName() {
        return "Location changed";
    }

    @Override
    public boolean isResponseCodeAcceptable(int responseCode) {
        return responseCode == HttpURLConnection.HTTP_OK;
    }

    @Override
    public boolean shouldClearDirtyDataFlagOnSuccess() {
        return false;
    }

    @Override
    public boolean shouldSetDirtyDataFlag() {
        return false;
    }
}
