/*
 * Supplies a ViewModelOwner built on the fragment's own ViewModelStore, so view models resolved
 * with it are scoped to that fragment.
 */
package fi.hs.android.issues.koin

import androidx.fragment.app.Fragment

import org.koin.androidx.viewmodel.ViewModelOwner

class ArchiveSegmentViewModelOwner(val fragment: Fragment) : Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner(fragment.viewModelStore, fragment)
    }
}
