/*
 * Supplies a ViewModelOwner backed by the activity's ViewModelStore, so view models resolved with
 * it are scoped to that activity.
 */
package fi.hs.android.issues.koin

import androidx.activity.ComponentActivity

import org.koin.androidx.viewmodel.ViewModelOwner

class PapersArchiveViewModelOwner(val activity: ComponentActivity) : Function0<ViewModelOwner> {
    override fun invoke(): ViewModelOwner {
        return ViewModelOwner(activity.viewModelStore, activity)
    }
}
