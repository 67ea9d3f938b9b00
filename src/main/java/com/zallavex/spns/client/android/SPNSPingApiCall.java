package com.zallavex.spns.client.android;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * The API call telling the back-end the device is still alive.
 */
public class SPNSPingApiCall extends SPNSApiCall<Void> {

    /**
     * Synchronises the device when it is not registered or has unsent changes, and pings it
     * otherwise. Failures are dropped; the next ping tries again.
     */
    public static void ping(Context context, SPNSPreferences preferences) {
        try {
            new SPNSSynchronizationOrPingTask(context, preferences).call();
        } catch (SPNSException | SPNSConfigurationException e) {
            if (SPNSLog.LOG_ENABLED) {
                Log.w(SPNSPingApiCall.class.getSimpleName(), String.format("Ping failed: %s", e.getMessage()));
            }
        }
    }

    public SPNSPingApiCall(Context context, SPNSPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
    }

    @Override
    public void buildUri(Uri.Builder builder) throws SPNSException {
        String deviceSecret = getDeviceSecret();
        if (TextUtils.isEmpty(deviceSecret)) {
            throw new SPNSException("Device secret is not available in Ping API call.");
        }
        builder.appendPath(deviceSecret);
    }

    @Override
    public Uri getBaseUri() {
        return Uri.parse(SPNSApiHelper.getInstance(getPreferences()).getPingUrl("ping/"));
    }

    @Override
    public Void getResultForSuccess(String responseData) {
        ((SPNSPreferences) getPreferences()).setLastPingDate();
        return null;
    }

    @Override
    public String getName() {
        return "Ping";
    }
}
