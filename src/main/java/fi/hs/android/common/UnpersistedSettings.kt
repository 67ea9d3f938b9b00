/*
 * Keeps session state in memory only, and most values are backed by observables that other code
 * can watch. Each delegated property reads and writes the observable declared next to it.
 */
package fi.hs.android.common

import androidx.fragment.app.Fragment
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.InForegroundStateHolder
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable

class UnpersistedSettings: InForegroundStateHolder {
    private val mutableInForegroundObservable = mutableObservable(false)
    /**
     * Read-only view of the same observable that inForeground writes.
     */
    override val inForegroundObservable: Observable<Boolean>
        get() = mutableInForegroundObservable

    var numberOfOpenedArticles: Int = 0
    var magazineWasOpened: Boolean = false
    var hasReportedStartupAnalytics: Boolean = false
    var softPaywallOpened: Boolean  = false

    var inForeground: Boolean by mutableInForegroundObservable
    private val frontActivityPausedTimestampObservable: MutableObservable<Timestamp.AbsoluteTime?> = mutableObservable(null)

    var frontActivityPausedTimestamp: Timestamp.AbsoluteTime? by frontActivityPausedTimestampObservable
    /**
     * Captured once, when the instance is constructed.
     */
    val startupTimestamp: Timestamp.AbsoluteTime = Timestamp.AbsoluteTime.now()
    var limitTtsTextLength: MutableObservable<Boolean> = mutableObservable(false)

    val frontPageBottomNaviVisibilityObservable: MutableObservable<Boolean> = mutableObservable(true)
    var frontPageBottomNaviVisibility: Boolean by frontPageBottomNaviVisibilityObservable

    val alwaysShowTooltipsObservable: MutableObservable<Boolean> = mutableObservable(false)
    var alwaysShowTooltips: Boolean by alwaysShowTooltipsObservable

    val libraryFragmentsObservable: MutableObservable<Set<Fragment>> = mutableObservable(emptySet())
    /**
     * Sets are immutable, so add a fragment by assigning a new set, for example libraryFragments +
     * fragment.
     */
    var libraryFragments: Set<Fragment> by libraryFragmentsObservable
    /**
     * True while the set is non-empty. Adding one fragment to an empty set switches it from false
     * to true.
     */
    val libraryFragmentVisibilityObservable: Observable<Boolean> = libraryFragmentsObservable.map { it.isNotEmpty() }
}
