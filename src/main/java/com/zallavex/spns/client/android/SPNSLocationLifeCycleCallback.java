package com.zallavex.spns.client.android;

import android.app.Activity;

/**
 * Starts location monitoring when the app comes to the foreground; the monitor itself checks
 * that location updates are enabled.
 */
public class SPNSLocationLifeCycleCallback extends SPNSLifecycleCallback {

    private final SPNSLocationManager locationManager;

    public SPNSLocationLifeCycleCallback(SPNSLocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public void onAppForeground(Activity activity) {
        locationManager.startLocationMonitoring(activity.getApplicationContext());
    }
}
