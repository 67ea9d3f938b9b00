/*
 * Registers one callbacks object with the activity's application on construction and passes only
 * the destruction of that same activity to the subclass; all other lifecycle events are ignored.
 */
package fi.selbenix.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells when the given activity is destroyed, until stopListeningForActivityLifecycleCallbacks.
 */
internal abstract class ActivityLifecycleNotifier(private val activity: Activity) {
    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityDestroyed(destroyed: Activity) {
            // Identity comparison, so another instance of the same activity class does not count.
            if (destroyed === activity) {
                onActivityDestroyed()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    init {
        activity.application.registerActivityLifecycleCallbacks(callbacks)
    }

    abstract fun onActivityDestroyed()

    /**
     * Nothing unregisters on its own, even after destruction, so this must be called to end
     * listening.
     */
    fun stopListeningForActivityLifecycleCallbacks() {
        activity.application.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
