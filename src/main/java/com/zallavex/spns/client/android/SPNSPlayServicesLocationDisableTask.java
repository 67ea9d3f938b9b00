/*
 * Stops the fused location updates that broadcast to SPNSLocationHandlerBroadcastReceiver, run as
 * the disable step through SPNSPlayServicesLocationTask.call().
 */
package com.zallavex.spns.client.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;

public class SPNSPlayServicesLocationDisableTask extends SPNSPlayServicesLocationTask {
    public SPNSPlayServicesLocationDisableTask(@NonNull Context context, @NonNull SPNSLocationPreferences preferences) {
        super(context, preferences);
    }

    @NonNull
    @Override
    public Task<Void> performTask(@NonNull FusedLocationProviderClient locationProviderClient) {
        Context context = getContext();
        // Rebuilds the broadcast PendingIntent with request code 1 and the same receiver as the
        // enable task, so it matches the registered one and those updates are removed.
        return locationProviderClient.removeLocationUpdates(PendingIntent.getBroadcast(context, 1,
                new Intent(context, SPNSLocationHandlerBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Nullable
    @Override
    public String getName() {
        return "Disable location updates";
    }
}
