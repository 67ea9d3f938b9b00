/*
 * Supplies the KruxSegments interface with a KruxSegmentsImpl, whose two constructor arguments
 * Koin resolves from the scope by their declared types.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.KruxSegmentsImpl
import fi.hs.android.common.api.analytics.KruxSegments
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object KruxSegmentsFactory: (Scope, DefinitionParameters) -> KruxSegments {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): KruxSegments {
        return KruxSegmentsImpl(
            scope.get(),
            scope.get()
        )
    }
}
