/*
 * Stores location settings under the string keys below on top of the shared global preferences,
 * and turns the saved geotag provider class name back into a usable class. getInstance lazily
 * creates one shared instance under the class lock, so the location manager and the processing
 * worker read the same object. A name that is missing, cannot be loaded, does not implement
 * SPNSGeotagProvider or names an abstract type falls back to SPNSAndroidGeocoderGeotagProvider.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import java.lang.reflect.Modifier;

public class SPNSLocationPreferences extends SPNSGlobalPreferences {

    public static final String GEOTAG_PROVIDER = "geotagProvider";
    public static final String LOCATION_ACCURACY = "locationAccuracy";
    public static final String LOCATION_GEOTAG_PRIVACY = "locationGeotagPrivacy";
    public static final String LOCATION_PRIVACY_DECIMALS = "locationPrivacyDecimals";

    public static SPNSLocationPreferences sInstance;
    
    public static synchronized SPNSLocationPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPNSLocationPreferences(context);
        }
        return sInstance;
    }

    public SPNSLocationPreferences(Context context) {
        super(context);
    }
    
    @SuppressWarnings("unchecked")
    public Class<? extends SPNSGeotagProvider> getGeotagProvider() {
        String geotagProviderClassName = getString(GEOTAG_PROVIDER, null);
        if (geotagProviderClassName == null) {
            return SPNSAndroidGeocoderGeotagProvider.class;
        }

        try {
            Class<? extends SPNSGeotagProvider> geotagProvider = null;
            // A name that does not resolve to a loadable class throws ClassNotFoundException and
            // falls through to the default provider at the end.
            Class<?> clazz = Class.forName(geotagProviderClassName);
            // Rejecting abstract types, interfaces included, keeps the worker's later newInstance
            // call from failing on a class that cannot be instantiated.
            if ((SPNSGeotagProvider.class.isAssignableFrom(clazz)) &&
                    (!Modifier.isAbstract(clazz.getModifiers()))) {
                geotagProvider = (Class<? extends SPNSGeotagProvider>) clazz;
            }
            if (geotagProvider != null) {
                return geotagProvider;
            }
            if (SPNSLog.LOG_ENABLED) {
                String.format("Geo tagging provider class is invalid: %s", geotagProviderClassName);
            }
        } catch (ClassNotFoundException e) {
            if (SPNSLog.LOG_ENABLED) {
                String.format("Geo tagging provider class not found: %s", geotagProviderClassName);
            }
        }
        return SPNSAndroidGeocoderGeotagProvider.class;
    }
}
