/*
 * Holds at most one issue waiting to be opened, along with the time it was set. That issue is
 * handed out once, only to a caller asking for the same id, and only within 30 seconds. After a
 * handout, isActive is true and blocks further handouts until something sets it false, as
 * LcOpener.startActivity does. Observers can follow the active state through activeObservable.
 */
package fi.hs.android.lanecontentservice.open

import android.os.SystemClock.elapsedRealtime
import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.seconds
import fi.hs.android.common.api.model.Issue
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

object LcOpenerManager {

    private var issue: Issue? = null

    internal fun setLaneContentToOpen(issueToOpen: Issue) =
            synchronized(this) {
                logger.debug { "setLaneContentToOpen(${issueToOpen.id})" }
                issue = issueToOpen
                openCommandIssued = Timestamp.RelativeTime(elapsedRealtime())
            }

    /**
     * Returns the pending issue if it matches [lcId], nothing is active and it has not expired.
     * A matching issue is consumed and marks the manager active.
     */
    internal fun getLaneContentToOpen(lcId: String) =
            synchronized(this) {
                logger.debug { "getLaneContentToOpen($lcId)" }
                issue
                        ?.takeIf { !isActive }
                        ?.takeIf { lcId == it.id }
                        ?.also {
                            issue = null
                        }
                        ?.takeUnless { openCommandIssued.hasElapsed(TIME_TO_OPEN) }?.also {
                            isActive = true
                        }
            }

    private val TIME_TO_OPEN = 30.seconds

    /**
     * Starts one full window in the past, so the initial timestamp already counts as expired.
     */
    private var openCommandIssued: Timestamp.RelativeTime = Timestamp.RelativeTime(elapsedRealtime()) - TIME_TO_OPEN

    private val internalIsActiveObservable = mutableObservable(false)
    val activeObservable: Observable<Boolean> = internalIsActiveObservable

    @get:Synchronized
    @set:Synchronized
    var isActive: Boolean by internalIsActiveObservable

}
