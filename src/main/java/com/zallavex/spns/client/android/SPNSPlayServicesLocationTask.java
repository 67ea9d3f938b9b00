/*
 * Base for background tasks that act on the fused location provider: call() gets the client for
 * the task's context, runs the subclass's performTask, attaches the shared completion listener and
 * returns the resulting Play services task.
 */
package com.zallavex.spns.client.android;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;

public abstract class SPNSPlayServicesLocationTask extends SPNSBackgroundTask {
    public SPNSPlayServicesLocationTask(@NonNull Context context, @NonNull SPNSLocationPreferences preferences) {
        super(context, preferences);
    }

    @Override
    public Object call() throws SPNSException {
        return performTask(LocationServices.getFusedLocationProviderClient(getContext()))
                .addOnCompleteListener(SPNSPlayServicesTaskCompletionListener.INSTANCE)
                .addOnFailureListener(exception -> {
                });
    }

    @Override
    public SPNSGlobalPreferences getPreferences() {
        // Casts the base class's preferences to SPNSLocationPreferences, the type this constructor
        // takes.
        return (SPNSLocationPreferences) super.getPreferences();
    }

    @NonNull
    public abstract Task<Void> performTask(@NonNull FusedLocationProviderClient locationProviderClient)
            throws SPNSException;
}
