/*
 * Builds the VisitId singleton from one scope-resolved argument, which Koin picks by the
 * constructor parameter's declared type.
 */
package fi.hs.android.analytics.koin

import fi.hs.android.analytics.personalization.VisitId
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object VisitIdFactory: (Scope, DefinitionParameters) -> VisitId {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): VisitId {
        return VisitId(scope.get())
    }
}
