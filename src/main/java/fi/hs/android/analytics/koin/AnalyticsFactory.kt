/*
 * Koin definition that builds the shared Analytics instance by passing the resolving scope to
 * analytics(); the definition parameters are ignored.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.analytics
import fi.hs.android.common.api.analytics.Analytics
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsFactory: (Scope, DefinitionParameters) -> Analytics {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Analytics {
        return analytics(scope)
    }
}
