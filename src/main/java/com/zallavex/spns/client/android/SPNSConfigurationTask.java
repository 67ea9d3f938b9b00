/*
 * Runs the configuration API call and copies each item of the returned configuration into the
 * global preferences, where getCachedResultItem later reads them back.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

/**
 * Background task for updating configuration.
 */
public class SPNSConfigurationTask extends SPNSBackgroundTask {

    public SPNSConfigurationTask(Context context, SPNSGlobalPreferences preferences) {
        super(context, preferences);
    }

    @Override
    public Object call() throws SPNSException {
        Context context = getContext();
        SPNSGlobalPreferences preferences = getPreferences();

        SPNSRemoteConfiguration config = (SPNSRemoteConfiguration) new SPNSConfigurationApiCall(context, preferences).call();
        // A null result, for example from an empty response body, leaves every stored preference
        // untouched.
        if (config != null) {
            if (config.apiConfiguration != null) {
                preferences.setLocationSendingEnabled(config.apiConfiguration.enabled);
            }

            if (config.geotagConfiguration != null) {
                preferences.setDeliveryStatisticsSendingEnabled(config.geotagConfiguration.enabled);
            }

            // The remote configuration may only disable in-app messages, never enable them
            if (config.syncConfiguration != null && !config.syncConfiguration.enabled) {
                preferences.setInAppEnabled(false);
            }

            // A response without an "encryption" object turns encryption off, while a present one
            // stores both its flag and its key.
            if (config.encryptionConfiguration != null) {
                preferences.setEncryptionEnabled(config.encryptionConfiguration.enabled);
                preferences.setEncryptionRemotePublicKey(config.encryptionConfiguration.encryptionKey);
            } else {
                preferences.setEncryptionEnabled(false);
            }
        }

        // The task's effect lies in its preference updates, so it returns nothing.
        return null;
    }

    @Override
    public String getName() {
        return "Configuration";
    }
}
