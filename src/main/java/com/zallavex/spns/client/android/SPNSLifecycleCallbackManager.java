/*
 * Relays each activity event from the application to every registered SPNSLifecycleCallback, in
 * the order they were added. It also counts activities that have started and not yet stopped. The
 * start that raises this count from zero marks the app as coming to the foreground, and the stop
 * that brings it back to zero marks it as leaving. One shared instance is handed out by
 * getInstance.
 */
package com.zallavex.spns.client.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the application's activity events on to the SDK's lifecycle callbacks, and tells them
 * when the app comes to the foreground or leaves it.
 */
public class SPNSLifecycleCallbackManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Created lazily in getInstance, which is synchronized so that concurrent first calls still
     * create only one instance.
     */
    private static SPNSLifecycleCallbackManager instance;

    /**
     * A CopyOnWriteArrayList lets callbacks be added while an event is being dispatched; each loop
     * walks a snapshot of the list.
     */
    private final List<SPNSLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Changed only by onActivityStarted and onActivityStopped.
     */
    private int startedActivities;

    public static synchronized SPNSLifecycleCallbackManager getInstance() {
        if (instance == null) {
            instance = new SPNSLifecycleCallbackManager();
        }
        return instance;
    }

    public void addSPNSLifecycleCallback(SPNSLifecycleCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (SPNSLifecycleCallback callback : callbacks) {
            callback.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only a 0→1 change is the foreground case.
        // Each callback gets onAppForeground before its onActivityStarted.
        boolean foreground = startedActivities++ == 0;
        for (SPNSLifecycleCallback callback : callbacks) {
            if (foreground) {
                callback.onAppForeground(activity);
            }
            callback.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (SPNSLifecycleCallback callback : callbacks) {
            callback.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (SPNSLifecycleCallback callback : callbacks) {
            callback.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a recorded
        // start. Only a drop from 1 to 0 means background, and each callback gets onAppBackground
        // after its onActivityStopped.
        boolean background = startedActivities > 0 && --startedActivities == 0;
        for (SPNSLifecycleCallback callback : callbacks) {
            callback.onActivityStopped(activity);
            if (background) {
                callback.onAppBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (SPNSLifecycleCallback callback : callbacks) {
            callback.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (SPNSLifecycleCallback callback : callbacks) {
            callback.onActivityDestroyed(activity);
        }
    }
}
