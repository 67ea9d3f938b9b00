/*
 * Tracks whether any activity of the app is started and calls overridable hooks when the app moves
 * between foreground and background. In onCreate, start and stop callbacks share one counter: a
 * start that finds it at zero calls onApplicationForeground, and a stop that brings it to zero
 * calls onApplicationBackground. The extension function below turns lambdas into an
 * ActivityLifecycleCallbacks object, registers it and returns it.
 */
package com.fenravo.android

import android.app.Application
import fi.hs.android.inapppurchase.InAppPurchaseManager
import java.util.concurrent.atomic.AtomicInteger
import mu.KotlinLogging
import android.app.Activity
import android.os.Bundle

private val logger = KotlinLogging.logger {}

abstract class FenravoApplication : Application() {

    var inAppPurchaseManager: InAppPurchaseManager? = null
    
    override fun onCreate() {
        super.onCreate()

        // The counter holds the number of started but not yet stopped activities; both lambdas use
        // it as the apply receiver, so getAndIncrement and updateAndGet act on it.
        AtomicInteger().apply {
            registerActivityLifecycleCallbacks(
                    onStarted  = { activity ->
                        logger.debug { "onActivityStarted: ${activity.javaClass.simpleName}" }
                        if (getAndIncrement() == 0) {
                            // Example: the first activity starts, getAndIncrement returns 0 and
                            // the hook runs; a second start returns 1, so it does not run again.
                            onApplicationForeground()
                        }
                    },
                    onStopped  = { activity ->
                        logger.debug { "onActivityStopped: ${activity.javaClass.simpleName}" }
                        // Decrement the counter only if it's above zero. Otherwise let its value be [0].
                        val allActivities = updateAndGet { val t = it - 1; return@updateAndGet if (t <= 0) 0 else t }
                        // All activities in this application are stopped. Application is in 'background' mode.
                        if (allActivities == 0) {
                            // Example: the counter is 1, a stop brings it to 0 and the hook runs;
                            // a stop while it is already 0 is clamped to 0 and also reaches this
                            // call.
                            onApplicationBackground()
                        }
                    }
            )
        }
    }
    
    /**
     * Both hooks do nothing by default; subclasses override them and they run from the lifecycle
     * callbacks, on the main thread.
     */
    open fun onApplicationForeground() {}
    
    open fun onApplicationBackground() {}
}

/**
 * Every parameter defaults to a no-op, so callers pass only the events they need by name; the
 * returned object can later be handed to unregisterActivityLifecycleCallbacks.
 */
fun Application.registerActivityLifecycleCallbacks(
        onCreated  : (Activity, Bundle?) -> Unit = { _, _ -> },
        onDestroyed: (Activity) -> Unit = {},
        onStarted  : (Activity) -> Unit = {},
        onStopped  : (Activity) -> Unit = {},
        onResumed  : (Activity) -> Unit = {},
        onPaused   : (Activity) -> Unit = {},
        onSaveInstanceState: (Activity, Bundle) -> Unit = { _, _ -> }
): Application.ActivityLifecycleCallbacks
{
    val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { onCreated(activity, savedInstanceState) }
        override fun onActivityDestroyed(activity: Activity) { onDestroyed(activity) }
        override fun onActivityPaused(activity: Activity) { onPaused(activity) }
        override fun onActivityResumed(activity: Activity) { onResumed(activity) }
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { onSaveInstanceState(activity, outState) }
        override fun onActivityStarted(activity: Activity) { onStarted(activity) }
        override fun onActivityStopped(activity: Activity) { onStopped(activity) }
    }
    // The explicit receiver and interface argument select the platform member function, not this
    // extension.
    this.registerActivityLifecycleCallbacks(callbacks)
    return callbacks
}
