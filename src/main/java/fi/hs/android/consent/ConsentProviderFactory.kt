package fi.hs.android.consent

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.BuildConfigProvider
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.remoteconfig.model.createObservablePreferenceFactory
import info.ljungqvist.yaol.Observable

/**
 * The consent state is kept in its own preferences file.
 */
fun consentProvider(
    analytics: Analytics,
    buildConfigProvider: BuildConfigProvider,
    firebaseAnalytics: FirebaseAnalytics,
    remoteConfigComponent: Observable<RemoteConfig>,
    settings: Settings,
    context: Context,
): ConsentProvider = ConsentProviderImpl(
    context.createObservablePreferenceFactory("consent"),
    settings,
    remoteConfigComponent,
    buildConfigProvider,
    firebaseAnalytics,
    analytics,
)
