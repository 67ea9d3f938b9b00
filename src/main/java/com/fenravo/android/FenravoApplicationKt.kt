@file:JvmName("FenravoApplicationKt")

package com.fenravo.android

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Registers one callbacks object that forwards each event to its lambda. Omitted lambdas default
 * to no-ops.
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
    // Resolves to the platform member, since members win over extensions with a matching
    // signature.
    this.registerActivityLifecycleCallbacks(callbacks)
    // Returned so the caller can later unregister it.
    return callbacks
}
