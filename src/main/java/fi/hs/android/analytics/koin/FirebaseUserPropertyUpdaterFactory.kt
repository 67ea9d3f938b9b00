/*
 * Builds the FirebaseUserPropertyUpdater singleton from six scope-resolved dependencies.
 * UserPropertyUpdaterWarmup forces its creation by requesting it directly from Koin.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.FirebaseUserPropertyUpdater
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FirebaseUserPropertyUpdaterFactory: (Scope, DefinitionParameters) -> FirebaseUserPropertyUpdater {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FirebaseUserPropertyUpdater {
        return FirebaseUserPropertyUpdater(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
