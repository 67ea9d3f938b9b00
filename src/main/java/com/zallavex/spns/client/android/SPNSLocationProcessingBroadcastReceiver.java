package com.zallavex.spns.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.LocationResult;

/**
 * Convenience Broadcast Receiver implementation to be used as the target for periodic location
 * change events from Google Play Services.
 */
abstract public class SPNSLocationProcessingBroadcastReceiver extends BroadcastReceiver {

    /**
     * Intents with no LocationResult are ignored, as are results with no last location. Only the
     * most recent location in a batch is forwarded.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Location location = null;
            if (LocationResult.hasResult(intent)) {
                location = LocationResult.extractResult(intent).getLastLocation();
            }
            if (location != null) {
                if (SPNSLog.LOG_ENABLED) {
                    location.getLatitude();
                    location.getLongitude();
                }

                // Forward location to library for processing.
                SPNSLocationManager.getInstance(context).sendLocationUpdate(context, location);
            }
        }
    }
}
