/*
 * Counts started activities to report app-wide foreground and background changes to callbacks, one
 * report per change. It listens from construction until
 * stopListeningForApplicationLifecycleCallbacks.
 */
package fi.selbenix.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells the callbacks when the app goes to the background (its last started activity stops) and
 * when it comes to the foreground (an activity starts, the app's first one included).
 */
class ApplicationLifecycle(private val application: Application, private val callbacks: Callbacks) :
    Application.ActivityLifecycleCallbacks {
    interface Callbacks {
        fun onAppToBackground()

        fun onAppToForeground()
    }

    private var startedActivities = 0
    /**
     * Starts true so the first activity start after registration reports foreground.
     */
    private var inBackground = true

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun stopListeningForApplicationLifecycleCallbacks() {
        application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (inBackground) {
            inBackground = false
            callbacks.onAppToForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Background is reported only when the count reaches 0 and the stop is not from a
        // configuration change such as rotation; the recreated activity's start then finds
        // inBackground false and reports nothing.
        startedActivities--
        if (startedActivities <= 0 && !activity.isChangingConfigurations) {
            // Resets a negative count, which happens if stops outnumber the starts seen since
            // registration.
            startedActivities = 0
            inBackground = true
            callbacks.onAppToBackground()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
