package com.zallavex.spns.client.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle events the SDK reacts to. Every event is ignored unless overridden; the app comes to
 * the foreground with its first started activity and leaves it with its last stopped one.
 */
public abstract class SPNSLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    public void onAppForeground(Activity activity) {
    }

    public void onAppBackground(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
