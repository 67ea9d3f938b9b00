/*
 * Puts the initial archive tab and the optional anchor into Koin parameters at indexes 0 and 1,
 * the order IssuesArchiveViewModelDefinition reads.
 */
package fi.hs.android.issues.koin

import fi.hs.android.common.api.providers.IssuesArchiveTab

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class PapersArchiveParameters(private val initialTab: Function0<IssuesArchiveTab>, private val anchor: Function0<String?>) :
    Function0<DefinitionParameters> {
    override fun invoke(): DefinitionParameters {
        return parametersOf(initialTab(), anchor())
    }
}
