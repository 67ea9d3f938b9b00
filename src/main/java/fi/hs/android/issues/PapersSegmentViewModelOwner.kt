/*
 * Builds a Koin ViewModelOwner from the wrapped fragment's own ViewModelStore, so view models
 * resolved with it are scoped to that fragment.
 */
package fi.hs.android.issues

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ViewModelOwner

class PapersSegmentViewModelOwner(
    private val fragment: Fragment
) : () -> ViewModelOwner {
    override fun invoke() = ViewModelOwner(fragment.viewModelStore, fragment)
}
