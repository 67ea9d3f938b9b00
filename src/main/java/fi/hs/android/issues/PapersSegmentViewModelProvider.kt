/*
 * Resolves the PapersSegment view model through Koin for a fragment, letting the injected owner
 * function decide which ViewModelStore holds and shares the instance.
 */
package fi.hs.android.issues

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PapersSegmentViewModelProvider(
    private val fragment: Fragment,
    private val owner: () -> ViewModelOwner
) : () -> PapersSegment {
    override fun invoke() =
        fragment.getViewModel<PapersSegment>(owner = owner)
}
