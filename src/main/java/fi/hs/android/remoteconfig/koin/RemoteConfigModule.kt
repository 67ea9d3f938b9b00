/*
 * Registers singletons for remote configuration: the Firebase Remote Config instance, an
 * AppRandom, and an observable RemoteConfig. The observable's factory pulls its collaborators from
 * the container. If the stored app version differs, it resets the cached config. It then loads the
 * current config and passes a mutable observable seeded with it to remoteConfigComponent, together
 * with the same executor and preferences.
 */
package fi.hs.android.remoteconfig.koin

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.fenravo.android.koin.snapModule
import com.squareup.moshi.Moshi
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.AppRandom
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.FirebaseUserProperties
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.remoteconfig.AppRandomImpl
import fi.hs.android.remoteconfig.remoteConfigComponent
import fi.hs.android.remoteconfig.RemoteConfigPreferences
import fi.hs.android.remoteconfig.getRemoteConfig
import fi.hs.android.remoteconfig.resetRemoteConfig
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import java.util.concurrent.Executors

val remoteConfigModule = snapModule {
    // Whatever getInstance returns is kept as a singleton and reused by the observable factory
    // below.
    single<FirebaseRemoteConfig> { FirebaseRemoteConfig.getInstance() }

    single<Observable<RemoteConfig?>> {
        val analytics = get<Analytics>()
        val appRandom = get<AppRandom>()
        val buildConfigProvider = get<BuildConfigProvider>()
        val application = get<Context>()
        val firebaseRemoteConfig = get<FirebaseRemoteConfig>()
        val firebaseUserProperties = get<FirebaseUserProperties>()
        val moshi = get<Moshi>()
        val settings = get<Settings>()
        val unpersistedSettings = get<UnpersistedSettings>()

        // One single-thread executor is created for the observable and shared by the reset, the
        // load and the component, so any tasks they submit run one at a time.
        val callbackExecutor = Executors.newSingleThreadExecutor()

        // Clear cached Remote Config if Application version has changed
        val preferences = RemoteConfigPreferences(application)
        // The reset runs before getRemoteConfig below, so the load sees the already cleared state.
        if (preferences.hasAppVersionChanged(application))
            resetRemoteConfig(
                application,
                callbackExecutor,
                firebaseRemoteConfig,
                firebaseUserProperties,
                buildConfigProvider
            )

        val remoteConfig = getRemoteConfig(
            application,
            callbackExecutor,
            analytics,
            appRandom,
            buildConfigProvider,
            firebaseRemoteConfig,
            firebaseUserProperties,
            moshi,
            settings
        )

        // The loaded value seeds a mutable observable that the component receives; whatever the
        // component returns is what gets registered as Observable<RemoteConfig?>.
        remoteConfigComponent(
            mutableObservable(remoteConfig),
            settings,
            callbackExecutor,
            buildConfigProvider,
            firebaseRemoteConfig,
            preferences,
            application,
            firebaseUserProperties,
            unpersistedSettings,
            analytics,
            appRandom,
            moshi
        )
    }

    // AppRandomImpl's single constructor argument is resolved from the container by its type.
    single<AppRandom> {
        AppRandomImpl(get())
    }
}
