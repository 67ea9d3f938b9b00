/*
 * Assembles a SnapDataBindingComponentsProvider by resolving seven dependencies from the Koin
 * scope and handing each to the matching constructor argument. If any of them has no definition,
 * its get call throws, so the provider cannot be built until all seven are registered. The
 * definition parameters are not used.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.DataBindingComponentsProvider
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.utils.ImageUtils
import fi.hs.android.database.EditionDatabase
import info.ljungqvist.yaol.Observable
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DataBindingComponentsProviderFactory : (Scope, DefinitionParameters) -> DataBindingComponentsProvider {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DataBindingComponentsProvider {
        // Dependencies are resolved in this order on purpose
        val analytics = scope.get<Analytics>()
        val componentProvider = scope.get<ComponentProvider>()
        val editionDatabase = scope.get<EditionDatabase>()
        val imageUtils = scope.get<ImageUtils>()
        // Koin looks definitions up by class, so this matches the Observable definition whatever
        // its type argument.
        val observable = scope.get<Observable<RemoteConfig>>()
        val settings = scope.get<Settings>()
        val urlUtils = scope.get<UrlUtils>()
        // Arguments are passed by name, so their order here need not match the resolution order
        // above. The remote-config observable goes in as configComponent and the edition database
        // as db.
        return SnapDataBindingComponentsProvider(
            urlUtils = urlUtils,
            analytics = analytics,
            configComponent = observable,
            imageUtils = imageUtils,
            db = editionDatabase,
            componentProvider = componentProvider,
            settings = settings,
        )
    }
}
