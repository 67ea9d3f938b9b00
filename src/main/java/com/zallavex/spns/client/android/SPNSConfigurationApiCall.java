/*
 * Fetches the remote feature configuration as JSON and turns it into an SPNSRemoteConfiguration
 * whose four items say whether location, delivery statistics, in-app and encryption features are
 * on. The parent caching logic calls getCachedResultItem to rebuild that same object from stored
 * preferences. It uses that object to answer while the stored max-age is still fresh, and to
 * decide whether to send an If-None-Match header. getResultForSuccess maps the JSON keys
 * "location", "deliveryStatistics", "inApp" and "encryption" to apiConfiguration,
 * geotagConfiguration, syncConfiguration and encryptionConfiguration, and SPNSConfigurationTask
 * writes them back to the preferences under that same mapping.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.net.HttpURLConnection;

/**
 * The parent is used as a raw type, so the overridden result methods return Object and callers
 * cast the result to SPNSRemoteConfiguration.
 */
@SuppressWarnings("unchecked")
public class SPNSConfigurationApiCall extends SPNSCachingApiCall {

    public SPNSConfigurationApiCall(Context context, SPNSGlobalPreferences preferences) throws SPNSConfigurationException {
        super(context, preferences);
    }

    /**
     * Reads one JSON object into the given item and returns that same item. Keys that are absent
     * leave fields as they were, and unknown keys are skipped. An IOException is rethrown wrapped
     * in an IllegalStateException.
     */
    public final SPNSConfigurationItem parseConfigurationItem(JsonReader jsonReader, SPNSConfigurationItem configuration) {
        try {
            jsonReader.beginObject();

            // Encryption items carry a public key besides the flag, so they get their own loop;
            // every other item type reads only "enabled".
            if (configuration instanceof SPNSEncryptionConfigurationItem) {
                SPNSEncryptionConfigurationItem encryptionItem = (SPNSEncryptionConfigurationItem) configuration;
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    if ("enabled".equals(name)) {
                        encryptionItem.enabled = jsonReader.nextBoolean();
                    } else if ("publicKey".equals(name)) {
                        encryptionItem.encryptionKey = jsonReader.nextString();
                    } else {
                        jsonReader.skipValue();
                    }
                }
            } else {
                while (jsonReader.hasNext()) {
                    if ("enabled".equals(jsonReader.nextName())) {
                        configuration.enabled = jsonReader.nextBoolean();
                    } else {
                        jsonReader.skipValue();
                    }
                }
            }
            // The reader must consume the closing brace here so that the caller's loop continues
            // with the next top-level key.
            jsonReader.endObject();
        } catch (IOException ex) {
            throw new IllegalStateException("Failed to parse SPNS configuration item.", ex);
        }

        return configuration;
    }

    @Override
    public void buildUri(Uri.Builder builder) throws SPNSException {
        try {
            // The secret becomes a path segment, so with the base ending in configurations/ the
            // request path ends in <secret>/configuration.json.
            final String spnsSecret = getPreferences().getSpnsConfiguration().getSpnsSecret();
            if (TextUtils.isEmpty(spnsSecret)) {
                throw new SPNSException("Failed to create SPNS configuration url. Reason: Missing SPNS secret.");
            }
            builder.appendPath(spnsSecret);
            builder.appendPath("configuration.json");
        } catch (SPNSConfigurationException e) {
            throw new SPNSException("Failed to create SPNS configuration url.", e);
        }
    }

    @Override
    public Uri getBaseUri() {
        return Uri.parse("https://client-config.push.example/configurations/");
    }

    @Override
    public Object getCachedResultItem() {
        // A null encryption flag means no configuration has been stored yet; the method then
        // returns null, so the parent returns no cached result and sends no If-None-Match header.
        Boolean enabled = getPreferences().isEncryptionEnabled();
        SPNSRemoteConfiguration config = null;
        if (enabled != null) {
            config = new SPNSRemoteConfiguration();
            // Each item is filled from the preference that SPNSConfigurationTask writes for the
            // same field, so a cached object matches what the last stored response said.
            config.apiConfiguration = new SPNSConfigurationItem(getPreferences().isLocationSendingEnabled());

            config.geotagConfiguration = new SPNSConfigurationItem(getPreferences().isDeliveryStatisticsSendingEnabled());

            config.syncConfiguration = new SPNSConfigurationItem(getPreferences().isInAppEnabled());

            config.encryptionConfiguration = new SPNSEncryptionConfigurationItem(enabled, getPreferences().getEncryptionRemotePublicKey());
        }

        return config;
    }

    @Override
    public Object getResultForSuccess(String responseData) throws Exception {
        SPNSRemoteConfiguration result = null;

        // An empty body yields null rather than an empty configuration; keys absent from a
        // non-empty body leave their item null.
        if (!TextUtils.isEmpty(responseData)) {
            result = new SPNSRemoteConfiguration();

            JsonReader jsonReader = new JsonReader(new StringReader(responseData));
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                    case "encryption":
                        // The cast holds because parseConfigurationItem returns the item passed
                        // in.
                        result.encryptionConfiguration = (SPNSEncryptionConfigurationItem) parseConfigurationItem(jsonReader, new SPNSEncryptionConfigurationItem());
                        break;
                    case "inApp":
                        result.syncConfiguration = parseConfigurationItem(jsonReader, new SPNSConfigurationItem());
                        break;
                    case "deliveryStatistics":
                        result.geotagConfiguration = parseConfigurationItem(jsonReader, new SPNSConfigurationItem());
                        break;
                    case "location":
                        result.apiConfiguration = parseConfigurationItem(jsonReader, new SPNSConfigurationItem());
                        break;
                    // Unknown top-level keys are skipped whole, including any nested object, so
                    // extra server fields do not break parsing.
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
        }
        return result;
    }

    @Override
    public String getName() {
        return "Configuration";
    }

    @Override
    public boolean isResponseCodeAcceptable(int responseCode) {
        // 304 Not Modified is accepted along with 200, since the request may carry If-None-Match
        // built from the stored ETag.
        return (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED);
    }

    @Override
    public boolean shouldClearDirtyDataFlagOnSuccess() {
        return false;
    }

    @Override
    public boolean shouldSetDirtyDataFlag() {
        return false;
    }

    @Override
    public boolean shouldUseAuthentication() {
        return true;
    }
}
