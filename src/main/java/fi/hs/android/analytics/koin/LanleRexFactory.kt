/*
 * Builds LanleRex from two scope-resolved arguments. It is registered with createdAtStart, so this
 * runs, and resolves both arguments, as Koin starts.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.LanleRex
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LanleRexFactory: (Scope, DefinitionParameters) -> LanleRex {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LanleRex {
        return LanleRex(
            scope.get(),
            scope.get()
        )
    }
}
