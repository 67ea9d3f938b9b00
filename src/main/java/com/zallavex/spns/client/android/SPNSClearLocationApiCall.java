/*
 * Sends a DELETE for this device to the location path of the ping server, which SPNSApiHelper
 * takes from the custom ping server, then the custom server, then the default one; no result is
 * read.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The API call removing the device's location from the back-end.
 */
public class SPNSClearLocationApiCall extends SPNSApiCall<Void> {

    public SPNSClearLocationApiCall(Context context, SPNSLocationPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
    }

    @Override
    public void buildUri(Uri.Builder builder) throws SPNSException {
        String deviceSecret = getDeviceSecret();
        // Without a device secret the address would name no device, so the call fails before any
        // connection is opened.
        if (TextUtils.isEmpty(deviceSecret)) {
            throw new SPNSException("Device secret is not available in Clear location API call.");
        }
        builder.appendPath(deviceSecret);
    }

    @Override
    public Uri getBaseUri() {
        return Uri.parse(SPNSApiHelper.getInstance(getPreferences()).getPingUrl("location/"));
    }

    @Override
    public String getRequestMethod() {
        return "DELETE";
    }

    @Override
    public String getName() {
        return "Clear location";
    }
}
