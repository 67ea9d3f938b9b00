package fi.hs.android.common.api.launch

import android.content.Context
import androidx.fragment.app.Fragment
import info.ljungqvist.yaol.Observable

/**
 * One step of the first-use experience, shown by its fragment until it is done.
 */
interface FueStep {

    val fragment: () -> Fragment

    fun isDoneObservable(context: Context): Observable<Boolean>

    /**
     * Marks the step done for the running app version.
     */
    fun setToCurrent(context: Context)
}
