/*
 * Puts the current tab observable and the optional anchor into Koin definition parameters, reading
 * both suppliers only when the parameters are asked for.
 */
package fi.hs.android.issues.koin

import fi.hs.android.common.api.providers.IssuesArchiveTab

import info.ljungqvist.yaol.MutableObservable

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.parametersOf

class ArchiveSegmentParameters(private val tabObservable: Function0<MutableObservable<IssuesArchiveTab>>, private val anchor: Function0<String?>) :
    Function0<DefinitionParameters> {
    /**
     * The order matters: IssuesArchiveSegmentDefinition reads index 0 as the tab observable and
     * index 1 as the anchor.
     */
    override fun invoke(): DefinitionParameters {
        return parametersOf(tabObservable(), anchor())
    }
}
