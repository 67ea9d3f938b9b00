package com.fenravo.android

import android.app.Application
import fi.hs.android.inapppurchase.InAppPurchaseManager
import java.util.concurrent.atomic.AtomicInteger
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

abstract class FenravoApplication : Application() {

    lateinit var inAppPurchaseManager: InAppPurchaseManager
    
    override fun onCreate() {
        super.onCreate()

        // Counts started activities. getAndIncrement returns the old value, so only the first
        // start from zero reports foreground.
        AtomicInteger().apply {
            registerActivityLifecycleCallbacks(
                    onStarted  = { activity ->
                        logger.debug { "onActivityStarted: ${activity.javaClass.simpleName}" }
                        if (getAndIncrement() == 0) {
                            onApplicationForeground()
                        }
                    },
                    onStopped  = { activity ->
                        logger.debug { "onActivityStopped: ${activity.javaClass.simpleName}" }
                        // Decrement the counter only if it's above zero. Otherwise let its value be [0].
                        val allActivities = updateAndGet { val t = it - 1; return@updateAndGet if (t <= 0) 0 else t }
                        // All activities in this application are stopped. Application is in 'background' mode.
                        if (allActivities == 0) {
                            onApplicationBackground()
                        }
                    }
            )
        }
    }
    
    open fun onApplicationForeground() {}
    
    /**
     * Runs when the last started activity stops. The count is clamped at zero, so an extra stop
     * also reports background again.
     */
    open fun onApplicationBackground() {}
}
