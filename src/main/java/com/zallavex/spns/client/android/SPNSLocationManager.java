package com.zallavex.spns.client.android;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.LocationRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A singleton that manages geolocation features.
 */
public class SPNSLocationManager {
    
    private static String ERROR_LOC_NOT_ENABLED = 
            "Location sending is not enabled for this application.";
    private static String ERROR_LOC_UPDATE_NOT_ENABLED = 
            "Location update is not enabled, won't start location monitoring.";

    /**
     * Shared instance, created lazily inside getInstance under the class lock.
     */
    private static SPNSLocationManager instance;
    
    /**
     * Ensures the enable and disable tasks are each submitted once per transition. compareAndSet
     * lets only one caller win when start or stop is called concurrently.
     */
    private final AtomicBoolean isLocationMonitoringRunning = new AtomicBoolean(false);
    
    private SPNSExecutor taskExecutor;
    private SPNSLocationPreferences preferences;
    
    private SPNSLocationManager(Context applicationContext, SPNSExecutor taskExecutor) {
        this.taskExecutor = taskExecutor;
        this.preferences = SPNSLocationPreferences.getInstance(applicationContext);
    }
    
    /**
     * Synchronized so that concurrent first calls build a single instance. Contexts passed on
     * later calls are ignored.
     */
    public static synchronized SPNSLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new SPNSLocationManager(context, SPNSExecutor.getInstance());
        }
        return instance;
    }
    
    /**
     * Example: with 3 decimals, 60.1699456 becomes 60169.9456, rounds to 60170 and returns 60.17.
     * Negative values go through the same steps: -24.93845 becomes -24938.45, rounds to -24938 and
     * returns -24.938.
     */
    private double roundCoordinateToDecimalPoints(int decimalPoints, double coordinate) {
        double multiplier = Math.pow(10, decimalPoints);
        return Math.round(coordinate * multiplier) / multiplier;
    }
    
    /**
     * Clears any user location information from the server immediately.
     * 
     * @param applicationContext The application context.
     */
    public void clearUserLocationOnServer(Context applicationContext) {
        // A configuration failure is swallowed. Nothing is sent and the caller is not told.
        try {
            SPNSClearLocationApiCall apiCall =
                    new SPNSClearLocationApiCall(applicationContext, preferences);
            taskExecutor.executeTask(apiCall, null);
        } catch (SPNSConfigurationException e) {
            // Ignored
        }
    }
    
    /**
     * Gets the current geotagging provider class in use.
     * 
     * @return The geotag provider class in use. If no geotag provider is explicitly set then the
     *         default provider {@link SPNSAndroidGeocoderGeotagProvider} will be returned.
     */
    public Class<? extends SPNSGeotagProvider> getGeotagProvider() {
        return preferences.getGeotagProvider();
    }
    
    /**
     * Sends a location update for the given location.
     *
     * @param context The application context, may not be null.
     * @param location The location, may not be null.
     */
    public void sendLocationUpdate(@NonNull Context context, @NonNull Location location) {
        // When sending is disabled, nothing is enqueued, so the location is simply dropped.
        if (!preferences.isLocationSendingEnabled()) {
            return;
        }
        
        // Three decimals are used when no privacy setting has been stored.
        int decimalPoints =
                preferences.getInt(SPNSLocationPreferences.LOCATION_PRIVACY_DECIMALS, 3);
        final Map<String, Object> input = new HashMap<>();
        input.put(SPNSLocationProcessingWorker.INPUT_LATITUDE,
                roundCoordinateToDecimalPoints(decimalPoints, location.getLatitude()));
        input.put(SPNSLocationProcessingWorker.INPUT_LONGITUDE,
                roundCoordinateToDecimalPoints(decimalPoints, location.getLongitude()));
        // Accuracy is passed through unrounded. Only the coordinates are reduced.
        input.put(SPNSLocationProcessingWorker.INPUT_ACCURACY, location.getAccuracy());
        OneTimeWorkRequest updateWorkRequest =
                new OneTimeWorkRequest.Builder(SPNSLocationProcessingWorker.class)
                        .setInputData(new Data.Builder().putAll(input).build())
                        .build();
        // A new, non-unique request is enqueued on every call, so several updates can be queued at
        // once. SPNSLocationProcessingWorker reads the three keys above.
        WorkManager.getInstance(context).enqueue(updateWorkRequest);
    }

    /**
     * Specifies a class implementing {@link SPNSGeotagProvider} to use for geotagging.
     * <p>
     * The system will have to re-instantiate the provider every time it is required for obtaining
     * geotags, so make sure there is a public, no-argument constructor defined and that the
     * provider performs its initialization lazily. Note that it will always be called on a
     * separate thread so you don't need to care about threading-related issues like main-thread
     * locking.
     *
     * @param clazz The class to use, or <code>null</code> to switch to the default provider
     */
    public void setGeotagProvider(Class<? extends SPNSGeotagProvider> clazz) {
        // Passing null removes the key, so getGeotagProvider falls back to the default provider.
        preferences.putOrRemoveClass(SPNSLocationPreferences.GEOTAG_PROVIDER, clazz);
        preferences.apply();
    }
    
    /**
     * @see LocationRequest#getPriority
     */
    public void setLocationAccuracy(int accuracy) {
        preferences.putInt(SPNSLocationPreferences.LOCATION_ACCURACY, accuracy);
        preferences.apply();
    }

    /**
     * Sets the level of privacy for reverse-geocoded location names sent to the back-end.<br>
     * By default, the SPNS geotagging precision is set to city-level. See
     * {@link SPNSGeotagPrivacy#LOCALITY}.
     *
     * @param privacy The geotag privacy level.
     */
    public void setLocationGeotagPrivacy(SPNSGeotagPrivacy privacy) {
        // Stored as an ordinal, so reordering SPNSGeotagPrivacy constants changes the meaning of
        // values already saved.
        preferences.putInt(SPNSLocationPreferences.LOCATION_GEOTAG_PRIVACY, privacy.ordinal());
        preferences.apply();
    }

    /**
     * Sets the level of privacy for latitude/longitude values sent to the SPNS back-end.<br>
     * By default, the location decimal precision is set to the third decimal.
     *
     * @param decimals The number of decimal places to send to the back-end.
     */
    public void setLocationPrivacyDecimals(int decimals) {
        preferences.putInt(SPNSLocationPreferences.LOCATION_PRIVACY_DECIMALS, decimals);
        preferences.apply();
    }
    
    /**
     * Enables location update processing in the background.
     *
     * @param applicationContext The application context.
     */
    public void startLocationMonitoring(Context applicationContext) {
        boolean isLocationSendingEnabled = preferences.isLocationSendingEnabled();
        boolean isAutomaticUpdatesEnabled = preferences.isAutomaticLocationUpdatesEnabled();
        // Both flags must be set. An early return leaves the running flag false, so a later call
        // can still start monitoring.
        if (!isLocationSendingEnabled || !isAutomaticUpdatesEnabled) {
            return;
        }
        
        // Only the caller that flips the flag from false to true submits the enable task. Balanced
        // power accuracy is used when none is stored.
        if (isLocationMonitoringRunning.compareAndSet(false, true)) {
            SPNSPlayServicesLocationEnableTask task =
                    new SPNSPlayServicesLocationEnableTask(applicationContext, preferences,
                            preferences.getInt(
                                    SPNSLocationPreferences.LOCATION_ACCURACY,
                                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY),
                            500.0F,
                            SPNSConstants.LOCATION_LONG_INTERVAL_MILLISECONDS);
            taskExecutor.executeTask(task, null);
        }
    }
    
    /**
     * Disables location update processing in the background.
     * @param applicationContext The application context.
     */
    public void stopLocationMonitoring(Context applicationContext) {
        // Does nothing unless monitoring was started through this instance.
        if (isLocationMonitoringRunning.compareAndSet(true, false)) {
            SPNSPlayServicesLocationDisableTask task =
                    new SPNSPlayServicesLocationDisableTask(applicationContext, preferences);
            taskExecutor.executeTask(task, null);
        }
    }
}
