/*
 * Sets up crash and exception reporting that follows the user's error-report setting.
 * initExceptionTrackers subscribes to that setting. On each value it first restores the original
 * uncaught-exception handler. Then it either installs Firebase Crashlytics with an optional Google
 * Analytics crash reporter and a Crashlytics-backed Tracker, or switches Tracker to a no-op.
 * fenravoExceptionTracker is assigned once, outside the subscription, and sends exceptions to
 * analytics whatever the setting is.
 */
package fi.fenravo.snap.app

import android.content.Context
import com.google.android.gms.analytics.ExceptionReporter
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.StandardExceptionParser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenravo.android.fenravoExceptionTracker
import com.fenravo.android.state.ExceptionTracker
import com.fenravo.android.state.Tracker
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.settings.Settings
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.android.runAndOnChangeOnMain

// The handler that was installed before any exception tracker replaced it.
val defaultExceptionHandler by lazy { Thread.getDefaultUncaughtExceptionHandler() }

/**
 * Installs nothing in DEBUG builds, when the app-id resource is empty, or when newTracker returns
 * null; otherwise the reporter wraps whatever default handler is current at the time of the call.
 */
private fun initGoogleAnalyticsExceptionReporter(
    context: Context,
    buildConfigProvider: BuildConfigProvider
) {
    // Do not send exception reports when in debug mode.
    if (buildConfigProvider.buildType != BuildConfigProvider.BuildType.DEBUG) {
        val googleAnalyticsAppId = context.getString(R.string.google_analytics_crash_app_id)
            .takeIf { it.isNotEmpty() }
        if (googleAnalyticsAppId != null) {
            GoogleAnalytics.getInstance(context)
                .newTracker(googleAnalyticsAppId)
                ?.let { googleAnalyticsTracker ->
                    val exceptionReporter = ExceptionReporter(
                        googleAnalyticsTracker,
                        Thread.getDefaultUncaughtExceptionHandler(),
                        context
                    )
                    // Normalize thread names by replacing each run of digits with a single "#",
                    // with no additional packages.
                    exceptionReporter.exceptionParser = object : StandardExceptionParser(
                        context, emptyList<String>()
                    ) {
                        // Thread "pool-12-thread-3" becomes "pool-##-thread-#" and then
                        // "pool-#-thread-#", so crashes on numbered worker threads group under one
                        // description; a null name stays null.
                        override fun getDescription(
                            cause: Throwable, element: StackTraceElement?, threadName: String?
                        ): String {
                            val newThreadName = threadName
                                ?.replace(Regex("[0-9]"), "#")
                                ?.replace(Regex("#+"), "#")
                            return super.getDescription(cause, element, newThreadName)
                        }
                    }
                    // The reporter was built with the previous default handler, so it can pass
                    // crashes on to that handler instead of swallowing them.
                    Thread.setDefaultUncaughtExceptionHandler(exceptionReporter)
                }
        }
    }
}

/**
 * Keeps a reference to the setting subscription for as long as the process lives.
 */
private var errorReportsEnabledSubscription: Subscription? = null

fun initExceptionTrackers(
    context: Context,
    analyticsHolder: AnalyticsHolder,
    settings: Settings,
    buildConfigProvider: BuildConfigProvider
) {
    // The callback runs for the current value and again on each change. The handler is reset to
    // the captured original first, so turning reporting off and on does not wrap a new reporter
    // around an old one.
    errorReportsEnabledSubscription = settings
        .isErrorReportsSendingEnabledObservable
        .runAndOnChangeOnMain { enabled ->
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler)
            if (enabled) {
                // Remember whether the app crashed during the previous launch
                if (FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution()) {
                    // Only ever set to true here; clearing it is left to whoever reads it.
                    settings.previousAppInstanceCrashed = true
                }
                initGoogleAnalyticsExceptionReporter(context, buildConfigProvider)
                // A new tracker object is assigned each time reporting becomes enabled.
                Tracker = object : ExceptionTracker {
                    override fun logException(e: Throwable) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        // In DEBUG builds the exception is recorded and then rethrown, so a logged
                        // exception crashes the debug app.
                        if (buildConfigProvider.buildType == BuildConfigProvider.BuildType.DEBUG) {
                            throw e
                        }
                    }

                    @Suppress("UNCHECKED_CAST")
                    override fun <T> setKey(key: ExceptionTracker.Keys, value: T) {
                        // Only String, Boolean, Int, Long, Float and Double values are sent, all
                        // converted to strings; a value of any other type, or null, is dropped
                        // without notice.
                        when (value) {
                            is String -> FirebaseCrashlytics.getInstance()
                                .setCustomKey(key.name, value as String)
                            is Boolean -> FirebaseCrashlytics.getInstance()
                                .setCustomKey(key.name, (value as Boolean).toString())
                            is Int -> FirebaseCrashlytics.getInstance()
                                .setCustomKey(key.name, (value as Int).toString())
                            is Long -> FirebaseCrashlytics.getInstance()
                                .setCustomKey(key.name, (value as Long).toString())
                            is Float -> FirebaseCrashlytics.getInstance()
                                .setCustomKey(key.name, (value as Float).toString())
                            is Double -> FirebaseCrashlytics.getInstance()
                                .setCustomKey(key.name, (value as Double).toString())
                        }
                    }
                }
            } else { // If error reports collect is disabled, crash reports should be ignored
                // With reporting off, tracked exceptions go nowhere and crashes reach only the
                // original handler.
                Tracker = ExceptionTracker.noop
            }
        }

    // Sends an "internals"/"exception" event whose label is the class name and message, for
    // example "java.io.IOException: timeout"; this does not depend on the error-report setting.
    fenravoExceptionTracker = { e: Throwable ->
        analyticsHolder.analytics.sendEvent(
            "internals", "exception", "${e::class.qualifiedName}: ${e.message}"
        )
    }
}
