/*
 * Builds the tooltip provider with the tooltipProvider function, passing the Android context from
 * Koin together with both the Settings and the UnpersistedSettings resolved from the scope. The
 * definition parameters go unused.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.providers.TooltipProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.tooltip.tooltipProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TooltipProviderFactory : (Scope, DefinitionParameters) -> TooltipProvider {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TooltipProvider {
        return tooltipProvider(
            context = scope.androidContext(),
            settings = scope.get<Settings>(),
            unpersistedSettings = scope.get<UnpersistedSettings>(),
        )
    }
}
