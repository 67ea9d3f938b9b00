/*
 * Resolves the IssuesArchiveViewModel for an activity through Koin. The owner supplier chooses the
 * ViewModelStore, and the parameter supplier feeds the definition.
 */
package fi.hs.android.issues.koin

import android.os.Bundle

import androidx.activity.ComponentActivity

import fi.hs.android.issues.archive.IssuesArchiveViewModel

import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PapersArchiveViewModelFactory(private val activity: ComponentActivity, qualifier: Qualifier?, state: Function0<Bundle>?, owner: Function0<ViewModelOwner>, parameters: Function0<DefinitionParameters>?) : Function0<IssuesArchiveViewModel> {
    // The given qualifier and state are ignored; both always stay unset.
    private val qualifier: Qualifier? = null
    private val state: Function0<Bundle>? = null
    private val owner: Function0<ViewModelOwner> = owner
    private val parameters: Function0<DefinitionParameters>? = parameters

    /**
     * Any caller whose owner uses the same activity store gets back the instance already held
     * there. Its parameters are used only when the view model is first created.
     */
    override fun invoke(): IssuesArchiveViewModel {
        return activity.getViewModel(qualifier, state, owner, IssuesArchiveViewModel::class, parameters)
    }
}
