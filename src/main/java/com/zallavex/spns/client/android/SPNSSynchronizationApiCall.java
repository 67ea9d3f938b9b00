/*
 * Base for calls that PUT to the sync endpoint. The path becomes "sync/<device secret>" once a
 * secret is known, otherwise "sync/android". Every subclass except SPNSTagsRetrieverApiCall sets
 * the dirty data flag and clears it on success.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public abstract class SPNSSynchronizationApiCall<ResultType> extends SPNSApiCall<ResultType> {

    public SPNSSynchronizationApiCall(Context context, SPNSPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
    }

    @Override
    public void buildUri(Uri.Builder builder) throws SPNSException {
        builder.appendEncodedPath("sync");

        final String deviceSecret = getDeviceSecret();
        if (TextUtils.isEmpty(deviceSecret)) {
            builder.appendEncodedPath("android");
        } else {
            // appendPath encodes the secret as one path segment, while the fixed segments are
            // appended as already encoded.
            builder.appendPath(deviceSecret);
        }
    }

    @Override
    public String getRequestMethod() {
        return "PUT";
    }

    @Override
    public boolean shouldSetDirtyDataFlag() {
        return !(this instanceof SPNSTagsRetrieverApiCall);
    }

    @Override
    public boolean shouldClearDirtyDataFlagOnSuccess() {
        return !(this instanceof SPNSTagsRetrieverApiCall);
    }
}
