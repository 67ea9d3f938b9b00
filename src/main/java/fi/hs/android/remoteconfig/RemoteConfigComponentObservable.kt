/*
 * Exposes the current remote config as an Observable that delegates to baseConfigObservable and
 * keeps it up to date. A PausableScheduledTask, tied to the foreground observable, periodically
 * fetches and activates the Firebase config. It checks the result against the user properties and
 * publishes a freshly parsed model. When the backend flavor changes, it persists the user
 * properties, resets Firebase and runs the task at once. A change of personalized front page mode
 * only re-notifies subscribers. Initializers run in declaration order, so the fetch settings are
 * applied before the task exists.
 */
package fi.hs.android.remoteconfig

import android.content.Context

import androidx.annotation.Keep

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.fenravo.android.PausableScheduledTask
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.milliseconds
import com.squareup.moshi.Moshi

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.AppRandom
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.FirebaseUserProperties
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.api.config.RemoteConfig as RemoteConfigApi

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription

import java.util.concurrent.ExecutorService

import kotlin.concurrent.thread

fun remoteConfigComponent(
    baseConfigObservable: MutableObservable<RemoteConfigApi>,
    settings: Settings,
    callbackExecutor: ExecutorService,
    buildConfigProvider: BuildConfigProvider,
    firebaseRemoteConfig: FirebaseRemoteConfig,
    preferences: RemoteConfigPreferences,
    context: Context,
    firebaseUserProperties: FirebaseUserProperties,
    unpersistedSettings: UnpersistedSettings,
    analytics: Analytics,
    appRandom: AppRandom,
    moshi: Moshi
): Observable<RemoteConfigApi> = object : Observable<RemoteConfigApi> by baseConfigObservable {
    // Holds the Subscription handles from both init blocks for the lifetime of this object.
    val subscriptions = mutableListOf<Subscription>()

    init {
        // Notifies with the current value unchanged, so subscribers re-read the config without a
        // new fetch or parse.
        subscriptions += settings.personalizedFrontPageModeObservable
            .onChange { baseConfigObservable.notifyChange() }

        configureRemoteConfig(buildConfigProvider, firebaseRemoteConfig, callbackExecutor)

        if (preferences.hasAppVersionChanged(context)) {
            firebaseUserProperties.persist()
        }
    }

    @Keep
    val task: PausableScheduledTask = PausableScheduledTask.create(
        context = context,
        id = "remote config update task",
        period = context.resources.getInteger(R.integer.config_update_period).milliseconds,
        lastExecution = if (preferences.hasAppVersionChanged(context)) Timestamp.AbsoluteTime.ZERO else null,
    ) {
        logger.debug { "Fetching remote config" }
        firebaseRemoteConfig
            .fetchAndActivate()
            .addOnCompleteListener { result ->
                if (result.isSuccessful) {
                    logger.debug { "Remote config fetched" }
                    // outside release builds the fetched config must match the current user properties
                    val valid = buildConfigProvider.buildType == BuildConfigProvider.BuildType.RELEASE ||
                        userPropertyToConfigParam
                            .map { (property, key) ->
                                firebaseUserProperties.get()[property] to firebaseRemoteConfig.getString(key.value(context))
                            }
                            .map { (property, configValue) -> (property ?: "not available") to configValue }
                            .map { (property, configValue) -> property == configValue }
                            .all { it }

                    if (valid) {
                        baseConfigObservable.value = getRemoteConfig(
                            context = context,
                            callbackExecutor = callbackExecutor,
                            analytics = analytics,
                            appRandom = appRandom,
                            buildConfigProvider = buildConfigProvider,
                            firebaseRemoteConfig = firebaseRemoteConfig,
                            firebaseUserProperties = firebaseUserProperties,
                            moshi = moshi,
                            settings = settings
                        )
                    } else {
                        logger.debug { "Remote config does not match the user properties" }
                        analytics.sendEvent("internals", "remote-config-fetch-failed", "invalid configuration")
                        // Runs on a new thread because startOver blocks on the sync calls in
                        // resetRemoteConfig while this listener is still running.
                        thread { startOver() }
                    }
                } else {
                    // baseConfigObservable keeps its previous value; only the event and the log
                    // record the failure.
                    analytics.sendEvent("internals", "remote-config-fetch-failed", "")
                    logger.warn(result.exception) { "Remote config fetch failed" }
                }
            }
    }.also { it.runWhen(unpersistedSettings.inForegroundObservable) }

    init {
        subscriptions += settings.backendFlavorObservable
            .onChange {
                // A separate thread keeps the blocking reset off the thread that delivers the
                // flavor change.
                thread {
                    // Persisting happens before the reset, whose initRemoteConfig step builds
                    // defaults from firebaseUserProperties.get().
                    firebaseUserProperties.persist()
                    resetRemoteConfig(
                        context = context,
                        callbackExecutor = callbackExecutor,
                        firebaseRemoteConfig = firebaseRemoteConfig,
                        firebaseUserProperties = firebaseUserProperties,
                        buildConfigProvider = buildConfigProvider
                    )
                    // Fetches at once instead of waiting a full period, so the config for the new
                    // flavor replaces the reset defaults quickly.
                    task.start(executeNow = true)
                }
            }
    }

    // Same reset and immediate fetch as the flavor handler, but without persisting user
    // properties. It is called on a background thread after a fetched config failed the user
    // property check.
    fun startOver() {
        resetRemoteConfig(
            context = context,
            callbackExecutor = callbackExecutor,
            firebaseRemoteConfig = firebaseRemoteConfig,
            firebaseUserProperties = firebaseUserProperties,
            buildConfigProvider = buildConfigProvider
        )

        task.start(executeNow = true)
    }
}
