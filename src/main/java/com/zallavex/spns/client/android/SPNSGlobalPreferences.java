/*
 * Abstract store for the SDK's global settings, kept in one named preferences file through the
 * SPNSBasePreferences helpers. Each setter writes and applies at once, and changing the custom
 * server, ping server or app secret can clear the stored device secret. Construction runs a
 * migration chain: import an old parcel-based file, drop obsolete keys, drop a registration id
 * listed as invalid, then a subclass hook. Any exception from that chain is swallowed. The class
 * also keeps a serialized list of HTTP header cache entries that are looked up by URL.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class SPNSGlobalPreferences extends SPNSBasePreferences {

    /**
     * App-private file read by the parcel import; it is deleted only after a complete import.
     */
    private static final String OLD_FILE_NAME = "push.prefs";

    private static final String SHARED_PREFERENCES_NAME = "SPNS client SDK for Android";

    /**
     * The three CONFIG_KEY entries are written together by setSPNSConfiguration and read back by
     * getSpnsConfiguration.
     */
    private static final String CONFIG_KEY_DEBUG = "debug";
    private static final String CONFIG_KEY_GCM_SENDER_ID = "gcmSender";
    private static final String CONFIG_KEY_SPNS_APP_SECRET = "spnsSecret";

    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_LOCATION_UPDATES_ENABLED = "locationEnabled";
    private static final String KEY_IN_APP_ENABLED = "inAppEnabled";
    private static final String KEY_DELIVERY_STATISTICS_SENDING_ENABLED =
            "deliveryStatisticsSendingEnabled";
    private static final String KEY_LOCATION_SENDING_ENABLED =
            "locationSendingEnabled";
    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_DEVICE_SECRET = "deviceSecret";
    private static final String KEY_DIRTY_DATA = "dirty_data";
    private static final String KEY_ENCRYPTION_ENABLED = "encryptionEnabled";
    private static final String KEY_ENCRYPTION_REMOTE_PUBLIC_KEY =
            "encryptionRemotePublicKey";

    private static final String KEY_CUSTOM_SERVER = "customServer";
    private static final String KEY_CUSTOM_PING_SERVER = "customPingServer";

    /**
     * Holds the serialized SPNSHTTPHeaderCacheList used by the header cache getters and setters.
     */
    private static final String KEY_CONNECTION_CACHE_LIST = "connectionCacheList";

    // Obsolete builder parameters, removed during migration.
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_LIGHTS = "lights";
    private static final String KEY_SOUND = "sound";

    /**
     * Migration deletes senderIds if it is present; quietTimeEnabled is only copied from the old
     * file.
     */
    private static final String KEY_SENDER_IDS = "senderIds";
    private static final String KEY_QUIET_ENABLED = "quietTimeEnabled";

    /**
     * migrate runs on every construction, so its steps must be repeatable. Its overridable hooks
     * are called from this superclass constructor, which runs before any subclass field
     * initialisers.
     */
    public SPNSGlobalPreferences(Context context) {
        super(context, SHARED_PREFERENCES_NAME);

        migrate(context);
    }

    /**
     * A missing or empty value throws with the description in the message, for example "The GCM
     * sender ID is not configured properly".
     */
    private String getNonNullStringPreference(String key, String description) throws SPNSConfigurationException {
        String value = getString(key, null);
        if (value == null || value.length() == 0) {
            String errorMessage = String.format("The %s is not configured properly", description);
            throw new SPNSConfigurationException(errorMessage);
        }
        return value;
    }

    /**
     * Reads the value as a long. If that throws ClassCastException it reads it as an int. A value
     * of any other type, or no value at all, yields 0.
     */
    public long getAppVersion() {
        long appVersion = 0;

        try {
            appVersion = getLong(KEY_APP_VERSION, 0);
        } catch (ClassCastException ex) {
            try {
                appVersion = getInt(KEY_APP_VERSION, 0);
            } catch (ClassCastException ignored) {}
        }

        return appVersion;
    }

    public String getCustomPingServer() {
        return getString(KEY_CUSTOM_PING_SERVER, null);
    }

    public String getCustomServer() {
        return getString(KEY_CUSTOM_SERVER, null);
    }

    public String getDeviceSecret() {
        return getString(KEY_DEVICE_SECRET, null);
    }

    public String getEncryptionRemotePublicKey() {
        return getString(KEY_ENCRYPTION_REMOTE_PUBLIC_KEY, null);
    }

    public String getGCMSender() throws SPNSConfigurationException {
        return getNonNullStringPreference(CONFIG_KEY_GCM_SENDER_ID, "GCM sender ID");
    }

    public String getRegistrationId() {
        return getString(KEY_REGISTRATION_ID, null);
    }

    /**
     * Looks up an entry through indexOf with a probe that has only its URL set, so a match depends
     * on how SPNSHTTPHeaderCache.equals compares entries. Returns null when the list is empty or
     * nothing matches.
     */
    public SPNSHTTPHeaderCache getSPNSHTTPHeaderCache(String url) {
        SPNSHTTPHeaderCache data = null;

        List<SPNSHTTPHeaderCache> cacheList = getSPNSHTTPHeaderCacheList();
        if (!cacheList.isEmpty()) {
            SPNSHTTPHeaderCache listItem = new SPNSHTTPHeaderCache();
            listItem.setUrl(url);
            int index = cacheList.indexOf(listItem);
            if (index != -1) {
                data = cacheList.get(index);
            }
        }

        return data;
    }

    public String getSPNSSecret() throws SPNSConfigurationException {
        return getNonNullStringPreference(CONFIG_KEY_SPNS_APP_SECRET, "SPNS application secret");
    }

    /**
     * The sender is checked before the secret, so a missing sender is reported first, and no
     * partial configuration is returned.
     */
    public SPNSConfiguration getSpnsConfiguration() throws SPNSConfigurationException {
        SPNSConfiguration configuration = new SPNSConfiguration();
        configuration.setGcmSender(getGCMSender());
        configuration.setSpnsSecret(getSPNSSecret());
        configuration.setDebug(isDebugEnabled());
        return configuration;
    }

    public boolean hasDirtyData() {
        return isSet(KEY_DIRTY_DATA);
    }

    public boolean isAutomaticLocationUpdatesEnabled() {
        return getBoolean(KEY_LOCATION_UPDATES_ENABLED, false);
    }

    public boolean isDebugEnabled() {
        return getBoolean(CONFIG_KEY_DEBUG, false);
    }

    public boolean isDeliveryStatisticsSendingEnabled() {
        return getBoolean(KEY_DELIVERY_STATISTICS_SENDING_ENABLED, true);
    }

    /**
     * Tri-state: null means the key was never stored, which is kept apart from an explicit false.
     */
    public Boolean isEncryptionEnabled() {
        if (isSet(KEY_ENCRYPTION_ENABLED)) {
            return getBoolean(KEY_ENCRYPTION_ENABLED, false);
        }
        return null;
    }

    public boolean isInAppEnabled() {
        return getBoolean(KEY_IN_APP_ENABLED, true);
    }

    public boolean isLocationSendingEnabled() {
        return getBoolean(KEY_LOCATION_SENDING_ENABLED, true);
    }

    public boolean isPushEnabled() {
        return getBoolean(KEY_ENABLED, false);
    }

    public void setAppVersion(long appVersion) {
        putLong(KEY_APP_VERSION, appVersion);
        apply();
    }

    public void setAutomaticLocationUpdates(boolean enable) {
        putBoolean(KEY_LOCATION_UPDATES_ENABLED, enable);
        apply();
    }

    /**
     * The device secret is cleared unless the new ping server is non-empty and equal to the
     * current custom server, which is the value compared here rather than the previous ping
     * server. An empty value removes the key.
     */
    public void setCustomPingServer(String customPingServer) {
        String customServer = getCustomServer();
        if (TextUtils.isEmpty(customPingServer) || !customPingServer.equals(customServer)) {
            setDeviceSecret(null);
        }
        if (!TextUtils.isEmpty(customPingServer)) {
            putString(KEY_CUSTOM_PING_SERVER, customPingServer);
        } else {
            remove(KEY_CUSTOM_PING_SERVER);
        }
        apply();
    }

    /**
     * The device secret is kept only when the same non-empty server is set again. Passing null or
     * "" always clears it and removes the key, so getCustomServer then returns null.
     */
    public void setCustomServer(String customServer) {
        String previousServer = getCustomServer();
        if (TextUtils.isEmpty(customServer) || !customServer.equals(previousServer)) {
            setDeviceSecret(null);
        }
        if (!TextUtils.isEmpty(customServer)) {
            putString(KEY_CUSTOM_SERVER, customServer);
        } else {
            remove(KEY_CUSTOM_SERVER);
        }
        apply();
    }

    public void setDeliveryStatisticsSendingEnabled(boolean enable) {
        putBoolean(KEY_DELIVERY_STATISTICS_SENDING_ENABLED, enable);
        apply();
    }

    public void setDeviceSecret(String newDeviceSecret) {
        putString(KEY_DEVICE_SECRET, newDeviceSecret);
        apply();
    }

    /**
     * false removes the key rather than storing false, because hasDirtyData tests only whether the
     * key is set.
     */
    public void setDirtyData(boolean dirtyData) {
        if (dirtyData) {
            putBoolean(KEY_DIRTY_DATA, true);
        } else {
            remove(KEY_DIRTY_DATA);
        }
        apply();
    }

    public void setEncryptionEnabled(Boolean enable) {
        putBoolean(KEY_ENCRYPTION_ENABLED, enable);
        apply();
    }

    public void setEncryptionRemotePublicKey(String key) {
        putString(KEY_ENCRYPTION_REMOTE_PUBLIC_KEY, key);
        apply();
    }

    public void setInAppEnabled(boolean enable) {
        putBoolean(KEY_IN_APP_ENABLED, enable);
        apply();
    }

    public void setLocationSendingEnabled(boolean enable) {
        putBoolean(KEY_LOCATION_SENDING_ENABLED, enable);
        apply();
    }

    public void setPushEnabled(boolean enable) {
        putBoolean(KEY_ENABLED, enable);
        apply();
    }

    public void setRegistrationId(String registrationId) {
        putString(KEY_REGISTRATION_ID, registrationId);
        apply();
    }

    /**
     * Both fields are required before anything is written, and all three values plus any
     * device-secret removal go out in one apply.
     */
    public void setSPNSConfiguration(SPNSConfiguration configuration) throws SPNSConfigurationException {
        // Validates configuration.
        String newGCMSender = configuration.getGcmSender();
        String newSPNSSecret = configuration.getSpnsSecret();

        if (TextUtils.isEmpty(newGCMSender) || TextUtils.isEmpty(newSPNSSecret)) {
            String errorMessage = "Configuration must have GCM Sender ID and SPNS Secret.";
            throw new SPNSConfigurationException(errorMessage);
        }

        String currentSPNSSecret = getString(CONFIG_KEY_SPNS_APP_SECRET, null);
        putString(CONFIG_KEY_GCM_SENDER_ID, newGCMSender);
        putString(CONFIG_KEY_SPNS_APP_SECRET, newSPNSSecret);
        putBoolean(CONFIG_KEY_DEBUG, configuration.isDebug());

        // A stored secret "a" replaced by "b" removes the device secret, and so does a first
        // configuration with no stored secret; setting "a" again keeps it.
        if (!newSPNSSecret.equals(currentSPNSSecret)) {
            remove(KEY_DEVICE_SECRET);
        }

        apply();
    }

    /**
     * Replace-or-append: an equal existing entry is removed, the new entry is added at the end,
     * and the whole list is written back.
     */
    public void setSPNSHTTPHeaderCache(SPNSHTTPHeaderCache data) {
        ArrayList<SPNSHTTPHeaderCache> cacheList = getSPNSHTTPHeaderCacheList();

        int existingCacheIndex = cacheList.indexOf(data);
        if (existingCacheIndex != -1) {
            cacheList.remove(existingCacheIndex);
        }

        cacheList.add(data);

        setConnectionCacheList(cacheList);
    }

    /**
     * If serialization throws IOException, apply is skipped and the exception is dropped.
     */
    private void setConnectionCacheList(ArrayList<SPNSHTTPHeaderCache> list) {
        try {
            putSerializable(KEY_CONNECTION_CACHE_LIST, list);
            apply();
        } catch (IOException ignored) {}
    }

    /**
     * Returns a fresh empty list when the key is absent or holds another type, so callers never
     * get null.
     */
    private SPNSHTTPHeaderCacheList getSPNSHTTPHeaderCacheList() {
        SPNSHTTPHeaderCacheList ret = new SPNSHTTPHeaderCacheList();

        Serializable o = getSerializable(KEY_CONNECTION_CACHE_LIST, new SPNSHTTPHeaderCacheList());
        if (o != null && o instanceof SPNSHTTPHeaderCacheList) {
            ret = (SPNSHTTPHeaderCacheList)o;
        }

        return ret;
    }

    /**
     * The removal steps run after the import has applied its keys. An exception in any step skips
     * the steps after it.
     */
    private void migrate(Context context) {
        try {
            migratePreferencesFromParcel(context);
            migratePreferencesRemoveBuilderParameters();
            migratePreferencesRemoveRegisteredSenderIds();
            migratePreferencesRemoveInvalidRegistrationId();
            migrateTask();
        } catch (Exception ignored) {}
    }

    private synchronized void migratePreferencesFromParcel(Context context) {
        boolean debug = isDebugEnabled();

        // A missing old file makes openFileInput throw FileNotFoundException, which is caught
        // below, so on most runs this step does nothing.
        try (FileInputStream inputStream = context.openFileInput(OLD_FILE_NAME)) {
            byte[] bytes = SPNSIOUtil.getBytesFromStream(inputStream);

            Parcel parcel = Parcel.obtain();
            try {
                ClassLoader loader = getMigrationClassLoader();
                Bundle bundle = new Bundle(loader);

                // The parcel is rewound to position 0 after unmarshalling; otherwise
                // readFromParcel would start at the end of the data.
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                bundle.readFromParcel(parcel);

                for (String key : bundle.keySet()) {
                    if (key == null) {
                        continue;
                    }

                    switch (key) {
                        // The quiet-time key is copied as a boolean and the dirty-data key is
                        // kept only when true. Every other key goes to
                        // migratePreferences.
                        case KEY_QUIET_ENABLED:
                            putBoolean(key, bundle.getBoolean(key));
                            break;
                        case KEY_DIRTY_DATA:
                            if (bundle.getBoolean(key)) {
                                putBoolean(key, true);
                            } else {
                                remove(key);
                            }
                            break;
                        default:
                            migratePreferences(key, bundle);
                    }
                }

                // The old file is deleted only after every key has been copied and applied. A
                // RuntimeException while parsing keeps the file, so the import is tried again at
                // the next construction.
                apply();

                context.deleteFile(OLD_FILE_NAME);
            } catch (RuntimeException ignored) {}
            finally {
                // Recycling in finally returns the parcel whether or not parsing succeeded.
                parcel.recycle();
            }
        } catch (IOException ignored) {}
    }

    /**
     * Hook for subclasses to copy old keys that this class does not handle; the default ignores
     * them.
     */
    protected void migratePreferences(String key, Bundle bundle) {}

    protected void migrateTask() {}

    /**
     * The Bundle is built with this loader, so a subclass can supply one that resolves the types
     * stored in the old file.
     */
    protected ClassLoader getMigrationClassLoader() {
        return ClassLoader.getSystemClassLoader();
    }

    private synchronized void migratePreferencesRemoveBuilderParameters() {
        migratePreferencesRemoveKeys(new String[] { KEY_VIBRATE, KEY_SOUND, KEY_LIGHTS });
    }

    /**
     * A missing or empty id is left alone; only ids listed in
     * SPNSConstants.INVALID_REGISTRATION_IDS are removed.
     */
    private synchronized void migratePreferencesRemoveInvalidRegistrationId() {
        String[] keys = {KEY_REGISTRATION_ID};
        String registrationId = getRegistrationId();
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        if (SPNSConstants.INVALID_REGISTRATION_IDS.contains(registrationId)) {
            migratePreferencesRemoveKeys(keys);
        }
    }

    /**
     * Keys that are not set are skipped, and a single apply at the end commits all removals.
     */
    protected synchronized void migratePreferencesRemoveKeys(String[] keys) {
        boolean debug = isDebugEnabled();

        for (String key : keys) {
            if (isSet(key)) {
                if (debug) {
                    String.format("Removing the obsolete '%s' preference.", key);
                }
                remove(key);
            }
        }

        apply();
    }

    private synchronized void migratePreferencesRemoveRegisteredSenderIds() {
        migratePreferencesRemoveKeys(new String[] { KEY_SENDER_IDS });
    }
}
