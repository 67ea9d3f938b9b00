/*
 * Supplies the foreground-state holder by returning the UnpersistedSettings resolved from the
 * scope. This compiles only because UnpersistedSettings implements InForegroundStateHolder, and
 * the parameters go unused.
 */
package fi.fenravo.snap.app.koin

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.InForegroundStateHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InForegroundStateHolderFactory : (Scope, DefinitionParameters) -> InForegroundStateHolder {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InForegroundStateHolder {
        // The unpersisted settings also hold the foreground state
        return scope.get<UnpersistedSettings>()
    }
}
