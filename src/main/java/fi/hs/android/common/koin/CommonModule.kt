/*
 * Registers common app services as singletons in a dependency-injection module. Each definition
 * builds its object by resolving collaborators by type through get(), so Settings, Safe,
 * ConsentProvider and the application Context are shared inputs across several services. Types
 * resolved here but not defined here, such as Context, Network, Safe and Moshi, have to be
 * registered in the same container before these singletons are first requested.
 */
package fi.hs.android.common.koin

import android.content.Context
import com.squareup.moshi.Moshi
import fi.hs.android.common.PermissionProvider
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.GarlerenHelper
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeDialogs
import fi.hs.android.common.api.issue.PictureUrlProvider
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.NetworkMonitor
import fi.hs.android.common.api.network.PictureDownloader
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ConsentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.garlerenHelper
import fi.hs.android.common.laneContentService.RichieTokenProviderFactory
import fi.hs.android.common.network.networkMonitor
import fi.hs.android.common.network.pictureDownloader
import fi.hs.android.common.network.urlUtils
import fi.hs.android.common.settings
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.common.utils.ImageUtils
import com.fenravo.android.extensions.plus
import com.fenravo.android.koin.SnapModule
import com.fenravo.android.koin.snapModule

public val commonModule: SnapModule = snapModule {
    single<GarlerenHelper> { params ->
        val consentProvider = get<ConsentProvider>()
        val applicationContext = get<Context>()
        val settings = get<Settings>()
        // init() runs inside apply, so the helper is initialised before any consumer receives it,
        // and apply still hands back that same instance.
        return@single garlerenHelper(
            consentProvider = consentProvider,
            context = applicationContext,
            settings = settings,
        ).apply { init() }
    }
    single<ImageUtils> { params ->
        val pictureUrlProvider = get<PictureUrlProvider>()

        return@single ImageUtils(
            pictureUrlProvider = pictureUrlProvider,
        )
    }
    single<NetworkMonitor> { params ->
        val applicationContext = get<Context>()
        return@single networkMonitor(context = applicationContext)
    }
    single<PermissionProvider> { params ->
        val settings = get<Settings>()
        return@single PermissionProvider(settings = settings)
    }
    single<PictureDownloader> { params ->
        val applicationContext = get<Context>()
        // configComponent is resolved by the type that the pictureDownloader parameter expects;
        // storageDir combines the app-private files directory with "pictures" through the imported
        // plus operator.
        return@single pictureDownloader(
            configComponent = get(),
            network = get<Network>(),
            storageDir = applicationContext.filesDir + "pictures",
        )
    }
    single<RichieTokenProviderFactory> { params ->
        val analytics = get<Analytics>()
        val moshi = get<Moshi>()
        val network = get<Network>()
        val safeDialogs = get<SafeDialogs>()
        val safe = get<Safe>()
        val urlUtils = get<UrlUtils>()
        val applicationContext = get<Context>()
        // Needs seven collaborators from the container, and if any one of them is not registered,
        // building this factory fails.
        return@single RichieTokenProviderFactory(
            analytics = analytics,
            moshi = moshi,
            network = network,
            safeDialogs = safeDialogs,
            safe = safe,
            urlUtils = urlUtils,
            context = applicationContext,
        )
    }
    // This one Settings instance is shared by GarlerenHelper, PermissionProvider, UserEntitlements
    // and UrlUtils.
    single<Settings> { params ->
        val applicationContext = get<Context>()
        return@single settings(context = applicationContext)
    }
    single<UnpersistedSettings> { params ->
        return@single UnpersistedSettings()
    }
    single<UserEntitlements> { params ->
        val safe = get<Safe>()
        val settings = get<Settings>()
        val applicationContext = get<Context>()

        // The companion resolves the site brand from the context.
        return@single UserEntitlements(
            safe = safe,
            settings = settings,
            context = applicationContext,
        )
    }
    single<UrlUtils> { params ->
        val consentProvider = get<ConsentProvider>()
        val safe = get<Safe>()
        val settings = get<Settings>()
        val applicationContext = get<Context>()
        // Depends on Settings, which needs only the Context, so resolving UrlUtils also builds
        // Settings if it has not been created yet.
        return@single urlUtils(
            consentProvider = consentProvider,
            safe = safe,
            settings = settings,
            context = applicationContext,
        )
    }
}
