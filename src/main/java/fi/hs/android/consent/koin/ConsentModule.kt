/*
 * Registers one ConsentProvider in the module, built by consentProvider from analytics, build
 * config, Firebase Analytics, remote config, settings and context, each resolved with get().
 */
package fi.hs.android.consent.koin

import fi.hs.android.common.api.providers.ConsentProvider
import com.fenravo.android.koin.snapModule
import fi.hs.android.consent.consentProvider

val consentModule = snapModule {
    single<ConsentProvider> {
        consentProvider(
            analytics = get(),
            buildConfigProvider = get(),
            firebaseAnalytics = get(),
            remoteConfigComponent = get(),
            settings = get(),
            context = get(),
        )
    }
}
