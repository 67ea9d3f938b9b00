package com.zallavex.spns.client.android;

import android.content.Context;
import android.text.TextUtils;

/**
 * Registers the device with the back-end when it has no device secret, has unsent changes or a
 * new app version; otherwise pings it.
 */
public class SPNSSynchronizationOrPingTask extends SPNSBackgroundTask<Void> {

    public SPNSSynchronizationOrPingTask(Context context, SPNSPreferences preferences) {
        super(context, preferences);
    }

    @Override
    public Void call() throws SPNSException {
        SPNSPreferences preferences = (SPNSPreferences) getPreferences();
        Context context = getContext();
        long appVersion = SPNSCommonUtility.getAppVersionCode(SPNSCommonUtility.getPackageInfo(context));
        if (TextUtils.isEmpty(preferences.getDeviceSecret()) || preferences.hasDirtyData()
                || preferences.getAppVersion() != appVersion) {
            if (preferences.isPushEnabled() && TextUtils.isEmpty(preferences.getRegistrationId())) {
                try {
                    new SPNSCloudMessagingClient(context, preferences).register();
                } catch (SPNSCloudMessagingException e) {
                    // Registered without a push token: the device gets no push messages.
                }
            }
            new SPNSRegistrationApiCall(context, preferences).call();
        } else {
            new SPNSPingApiCall(context, preferences).call();
        }
        return null;
    }

    @Override
    public String getName() {
        return "Synchronization or ping";
    }
}
