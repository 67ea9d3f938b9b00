package com.zallavex.spns.client.android;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * A unit of work run on the SPNS executor.
 */
public abstract class SPNSBackgroundTask<T> implements Callable<T> {

    private final Context context;
    private final SPNSGlobalPreferences preferences;

    public SPNSBackgroundTask(Context context, SPNSGlobalPreferences preferences) {
        this.context = context.getApplicationContext();
        this.preferences = preferences;
    }

    public Context getContext() {
        return context;
    }

    public SPNSGlobalPreferences getPreferences() {
        return preferences;
    }

    @Override
    public abstract T call() throws SPNSException;

    /** A name for the task in log output. */
    public abstract String getName();
}
