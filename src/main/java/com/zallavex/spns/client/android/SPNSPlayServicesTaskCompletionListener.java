/*
 * Completion listener that SPNSPlayServicesLocationTask.call() attaches to each location task's
 * result; it holds no state, so the single INSTANCE is shared.
 */
package com.zallavex.spns.client.android;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener for Google Play Services tasks
 */
final class SPNSPlayServicesTaskCompletionListener implements OnCompleteListener<Void> {
    static final SPNSPlayServicesTaskCompletionListener INSTANCE = new SPNSPlayServicesTaskCompletionListener();

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        if (SPNSLog.LOG_ENABLED) {
            task.isSuccessful();
        }
    }
}
