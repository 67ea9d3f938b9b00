/*
 * Binds PersonalizationAnalytics to a PersonalizationAnalyticsEngine built from seven
 * scope-resolved arguments.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.personalization.PersonalizationAnalyticsEngine
import fi.hs.android.common.api.analytics.PersonalizationAnalytics
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PersonalizationAnalyticsFactory: (Scope, DefinitionParameters) -> PersonalizationAnalytics {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): PersonalizationAnalytics {
        // The factory's declared type is the interface, so Koin registers the single under
        // PersonalizationAnalytics. A request for PersonalizationAnalyticsEngine itself will not
        // match this definition.
        return PersonalizationAnalyticsEngine(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
