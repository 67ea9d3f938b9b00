/*
 * Mirrors download events into IssueStatusService. Download start sets progress to zero, progress
 * values pass through, success marks the issue loaded, readiness marks it readable, and an error
 * logs and marks it not loaded by id. onStart leaves status unchanged.
 */
package fi.hs.android.lanecontentservice.listener

import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.Issue
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

internal class LcStatusUpdater(
    private val statusService: IssueStatusService
) : LcDownloaderListener {

    override fun onStart(issue: Issue) {}

    override fun onDownloadStart(issue: Issue) {
        // Sets progress to zero at download start, before the first onProgress arrives.
        statusService.setProgress(issue, 0f)
    }

    override fun onProgress(issue: Issue, progress: Float) {
        statusService.setProgress(issue, progress)
    }

    override fun onSuccess(issue: Issue) {
        statusService.setLoaded(issue)
    }

    override fun onError(
        issue: Issue, reverseProgress: Boolean, errorMessage: String?, errorRes: Int?, e: Throwable?
    ) {
        logger.debug { "onError() called with: maggioId = [$issue], reverseProgress = [$reverseProgress], errorMessage = [$errorMessage]" }
        statusService.setNotLoaded(issue.id)
    }

    override fun onReadyForPresentation(issue: Issue) {
        statusService.setReadable(issue)
    }
}
