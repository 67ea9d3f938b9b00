/*
 * An adapter for Application.ActivityLifecycleCallbacks in which every method is empty. Subclasses
 * override only the events they need.
 */
package fi.fenravo.kit.sanomakit_base.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle callbacks that ignore every event a subclass does not override.
 */
public abstract class SKActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * The platform calls these on the main thread. None of them keeps any state, so an override
     * does not need to call super.
     */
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
