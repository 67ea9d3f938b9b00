/*
 * Declares the client's public face as an abstract class whose one process-wide instance comes
 * from getInstance. Every feature is an abstract method that SPNSEngine implements: registration
 * editing and tags, quiet time, location reporting, the geotag and notification builder classes,
 * the inbox manager and delivery statistics. The first getInstance call builds the engine from its
 * context and configuration. Later calls return that same object and ignore the arguments they
 * pass.
 */
package com.zallavex.spns.client.android;

import android.content.Context;
import android.location.Location;

import java.util.Set;

/**
 * The SPNS client: push registration, tags, quiet time, location and the inbox.
 */
public abstract class SPNS {

    /**
     * Holds the engine once built, guarded by the class lock that getInstance synchronizes on.
     */
    private static SPNS instance;

    /**
     * Returns the client, set up with the configuration on the first call.
     *
     * @throws SPNSConfigurationException if the configuration lacks the sender ID or the secret.
     */
    public static synchronized SPNS getInstance(Context context, SPNSConfiguration configuration)
            throws SPNSConfigurationException {
        // The check and the assignment both run under the class lock, so concurrent first calls
        // build only one engine; a later call with a different configuration still gets the first
        // one.
        if (instance == null) {
            instance = new SPNSEngine(context, configuration);
        }
        return instance;
    }

    public abstract void disableAutomaticBackgroundLocationReporting();

    @Deprecated
    public abstract void disableLocation();

    public abstract void disableQuietTime();

    public abstract SPNSRegistrationEditor editRegistration();

    public abstract void enableAutomaticBackgroundLocationReporting();

    @Deprecated
    public abstract void enableLocation();

    public abstract void enableQuietTime(SPNSQuietTime quietTime);

    public abstract String getDeviceSecret();

    public abstract Class<? extends SPNSGeotagProvider> getGeotagProvider();

    public abstract SPNSInboxManager getInboxManager();

    public abstract Class<? extends PushNotificationBuilder> getNotificationBuilder();

    public abstract String getRegistrationId();

    public abstract void getServerTags(SPNSTagsRetrieverListener listener);

    public abstract Set<String> getTags();

    public abstract boolean isAutomaticBackgroundLocationReportingEnabled();

    public abstract boolean isInAppEnabled();

    public abstract boolean isLocationEnabled();

    public abstract boolean isPushEnabled();

    public abstract void ping();

    public abstract void ping(SPNSTaskListener listener);

    public abstract void sendDeliveryStatistics(Long userInteractionTimestamp, SPNSDeliveryStatisticsEvent deliveryStatistics);

    public abstract void sendLocation(Location location);

    public abstract void setGeotagProvider(Class<? extends SPNSGeotagProvider> geotagProvider);

    public abstract void setLocationAccuracy(int accuracy);

    public abstract void setLocationGeotagPrivacy(SPNSGeotagPrivacy geotagPrivacy);

    public abstract void setLocationPrivacyDecimals(int locationPrivacyDecimals);

    public abstract void setNotificationBuilder(Class<? extends PushNotificationBuilder> pushNotificationBuilder);

    public abstract int getVersionCode();

    public abstract String getVersionName();
}
