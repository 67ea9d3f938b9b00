/*
 * Builds a dependency module that binds the safe authentication types to factory-built objects,
 * resolving each collaborator with get(). One InternalSafe instance backs the Safe binding, the
 * SafeManager and, through Safe, the login manager.
 */
package fi.hs.android.safe.koin

import android.content.Context
import com.fenravo.android.koin.snapModule
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeDialogs
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeUrlProvider
import fi.hs.android.safe.InternalSafe
import fi.hs.android.safe.createSafeManager
import fi.hs.android.safe.safePreferenceFactory
import fi.hs.android.safe.safeDialogs
import fi.hs.android.safe.safeLoginManager
import fi.hs.android.safe.safeUrlProvider

val safeModule = snapModule {

    // The preference factory comes from the resolved Context, so a Context binding must exist.
    single<InternalSafe> {
        InternalSafe(
            moshi = get(),
            factory = get<Context>().safePreferenceFactory()
        )
    }

    // Returns the InternalSafe binding's instance instead of building a second one, so Safe and
    // InternalSafe callers share one object.
    single<Safe> {
        get<InternalSafe>()
    }

    // Resolves the SafeLoginManager and SafeUrlProvider bindings defined below.
    single<SafeDialogs> {
        safeDialogs(
            analytics = get(),
            dialogProvider = get(),
            moshi = get(),
            safeLoginManager = get(),
            safeUrlProvider = get(),
            application = get(),
            componentProvider = get()
        )
    }

    // safe = get() goes through the Safe binding, hence to InternalSafe.
    single<SafeLoginManager> {
        safeLoginManager(
            context = get(),
            laneContentService = get(),
            safe = get()
        )
    }

    single<SafeManager> {
        createSafeManager(
            analytics = get(),
            internalSafe = get(),
            moshi = get(),
            urlUtils = get(),
            userAgentInterceptor = get(),
            context = get()
        )
    }

    single<SafeUrlProvider> {
        safeUrlProvider(
            remoteConfigComponent = get(),
            urlUtils = get()
        )
    }
}
