/*
 * Builds FirebaseEvents with four constructor arguments, each looked up in the Koin scope by its
 * declared parameter type, when first requested.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.FirebaseEvents
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FirebaseEventsFactory: (Scope, DefinitionParameters) -> FirebaseEvents {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseEvents {
        return FirebaseEvents(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
