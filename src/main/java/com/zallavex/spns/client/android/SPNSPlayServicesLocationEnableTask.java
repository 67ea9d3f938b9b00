/*
 * Requests fused location updates delivered as broadcasts to SPNSLocationHandlerBroadcastReceiver,
 * with priority, smallest displacement and interval chosen by the caller and a fixed fastest
 * interval. SPNSPlayServicesLocationTask.call() supplies the client and attaches completion
 * handling to the returned task.
 */
package com.zallavex.spns.client.android;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.Task;

public class SPNSPlayServicesLocationEnableTask extends SPNSPlayServicesLocationTask {
    public final int priority;
    public final float smallestDisplacement;
    public final long interval;
    public final long fastestInterval;

    public SPNSPlayServicesLocationEnableTask(@NonNull Context context, @NonNull SPNSLocationPreferences preferences,
                                              int priority, float smallestDisplacement,
                                              long interval) {
        super(context, preferences);
        this.priority = priority;
        this.smallestDisplacement = smallestDisplacement;
        this.interval = interval;
        // The fastest interval is not a constructor argument; each instance takes it from
        // SPNSConstants.LOCATION_FASTEST_INTERVAL_MILLISECONDS.
        fastestInterval = SPNSConstants.LOCATION_FASTEST_INTERVAL_MILLISECONDS;
    }

    @NonNull
    @Override
    public Task<Void> performTask(@NonNull FusedLocationProviderClient locationProviderClient) throws SPNSException {
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(priority)
                .setSmallestDisplacement(smallestDisplacement)
                .setInterval(interval)
                .setFastestInterval(fastestInterval);

        Context context = getContext();
        // FLAG_CANCEL_CURRENT cancels an earlier PendingIntent with request code 1 for this
        // receiver and creates a fresh one; the disable task rebuilds the same code and receiver
        // to remove it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(), 1,
                new Intent(getContext(), SPNSLocationHandlerBroadcastReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);

        // Either fine or coarse permission suffices; only when both are missing does the task
        // throw, before any request is made.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SPNSException("The app has no location permissions");
        }

        return locationProviderClient.requestLocationUpdates(locationRequest, pendingIntent);
    }

    @Nullable
    @Override
    public String getName() {
        return "Enable location updates";
    }
}
