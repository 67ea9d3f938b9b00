/*
 * Resolves an IssuesArchiveSegment view model for a fragment through Koin. The owner supplier
 * chooses which ViewModelStore holds the segment, and the parameter supplier is passed on to the
 * definition.
 */
package fi.hs.android.issues.koin

import android.os.Bundle

import androidx.fragment.app.Fragment

import fi.hs.android.issues.archive.IssuesArchiveSegment

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class ArchiveSegmentViewModelFactory(private val fragment: Fragment, qualifier: Qualifier?, state: Function0<Bundle>?, owner: Function0<ViewModelOwner>, parameters: Function0<DefinitionParameters>?) : Function0<IssuesArchiveSegment> {
    // The given qualifier and state are ignored; both always stay unset.
    private val qualifier: Qualifier? = null
    private val state: Function0<Bundle>? = null
    private val owner: Function0<ViewModelOwner> = owner
    private val parameters: Function0<DefinitionParameters>? = parameters

    /**
     * Because the lookup goes through getViewModel, a segment that the owner's store already holds
     * is returned instead of a new one. The parameters matter only when a segment is first
     * created.
     */
    override fun invoke(): IssuesArchiveSegment {
        return fragment.getViewModel(qualifier, state, owner, IssuesArchiveSegment::class, parameters)
    }
}
