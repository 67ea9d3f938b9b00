/*
 * Opens downloaded facsimile editions by asking the facsimile manager's edition presenter for an
 * open intent and passing the result to LcOpener's startActivity. When a Facsimile issue finishes
 * downloading, the class posts a canBeOpened check with that issue's id and uuid. Opening marks
 * the issue as opening, then races the presenter callback against a timeout scheduled on a private
 * executor. A shared AtomicBoolean lets only the first of the two proceed. Each path inside the
 * posted block clears the opening status and calls startActivity, passing null when editions are
 * missing or the timeout wins.
 */
package fi.hs.android.lanecontentservice.facsimile

import android.content.Context
import android.os.SystemClock
import com.fenravo.android.time.Timestamp
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.common.api.model.Issue
import fi.hs.android.lanecontentservice.listener.LcDownloadNotificationHandler
import fi.hs.android.lanecontentservice.listener.LcDownloaderListener
import fi.hs.android.lanecontentservice.open.LcOpener
import fi.hs.android.lanecontentservice.open.withLaneContentId
import fi.hs.android.onboarding.schedule
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import mu.KotlinLogging
import com.fenravo.android.time.Duration
import com.fenravo.android.time.seconds

private val logger = KotlinLogging.logger {}

class FacsimileOpener(
    private val facsimileManager: FacsimileManager,
    private val issueStatusService: IssueStatusService,
    context: Context,
    notificationHandler: LcDownloadNotificationHandler
) :
    LcOpener<UUID>(context, notificationHandler), LcDownloaderListener {

    /**
     * Single thread that runs only the open timeouts, so timeout work happens off the presenter's
     * callback thread.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor()

    override fun onSuccess(issue: Issue) {
        // Other issue types finish downloading without any facsimile handling.
        if (issue !is Facsimile) {
            return
        }

        facsimileManager.post { editions ->
            canBeOpened(issue.id, issue.uuid)
        }

    }
    override fun open(context: Context, issue: Issue, uuid: UUID) {

            logger.debug { "Opening facsimile ${issue.id} with uuid $uuid" }
            // Set before posting, so the issue shows as opening while editions load; every branch
            // below clears it again.
            issueStatusService.setOpening(issue.id)

        facsimileManager.post { editions ->
            if (editions == null) {
                logger.warn { "Editions not available" }
                issueStatusService.clearOpening(issue)
                // Without editions the edition cannot be opened; start with a null intent
                startActivity(null)
                return@post
            }

            logger.debug { "Requesting open edition intent for $uuid" }

            // getAndSet(true) returns false only for the first caller, so if the intent arrives at
            // 5 s the timeout does nothing, and a result at 25 s only logs.
            val onceOnly = AtomicBoolean(false)

            val scheduledTask = executor.schedule(GET_OPEN_EDITION_INTENT_TIMEOUT) {
                if (onceOnly.getAndSet(true)) {
                    return@schedule
                }

                issueStatusService.clearOpening(issue)
                // setNotLoaded runs only in the delete completion callback, not immediately.
                editions.downloadedEditionsManager.deleteEdition(uuid) {
                    logger.debug { "Deleted edition $uuid" }
                    issueStatusService.setNotLoaded(issue.id)
                }

                // Timed out waiting for the open intent; start with a null intent
                startActivity(null)

                logger.warn { "Timed out getting open edition intent for ${issue.id} ($uuid)" }
            }

            // Monotonic clock reading, used only in the late-result log.
            val openStarted = Timestamp.RelativeTime(SystemClock.elapsedRealtime())

            editions.editionPresenter.getOpenEditionIntent(uuid) { intent, error ->
                if (onceOnly.getAndSet(true)) {
                    logger.warn { "Late open edition intent result for ${issue.id} ($uuid), requested at $openStarted" }
                    return@getOpenEditionIntent
                }

                // cancel(false) leaves an already running timeout alone; the flag above then makes
                // that timeout return early.
                scheduledTask.cancel(false)
                logger.debug { "Got open edition intent $intent, error $error" }

                intent?.withLaneContentId(issue.id)

                issueStatusService.clearOpening(issue)
                startActivity(intent)
            }
        }
    }

    /**
     * The remaining download events need no action here.
     */
    override fun onReadyForPresentation(issue: Issue) {}
    override fun onError(issue: Issue, hasDownloadMoreSections: Boolean, platformCode: String?, lcErrorCode: Int?, throwable: Throwable?) {}
    override fun onStart(issue: Issue) {}
    override fun onDownloadStart(issue: Issue) {}
    override fun onProgress(issue: Issue, progress: Float) {}
}

/**
 * Maximum wait for the open intent before the edition is deleted.
 */
internal val GET_OPEN_EDITION_INTENT_TIMEOUT: Duration = 20.seconds
