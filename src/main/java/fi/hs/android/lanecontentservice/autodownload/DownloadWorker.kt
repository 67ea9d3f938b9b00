/*
 * Runs an issue download as background work whose result is reported through a future rather than
 * returned directly. The issue id is read from the work's input data, turned into a facsimile, and
 * passed to an LcDownloadHandler built from Koin-injected services. The future succeeds when the
 * handler's completion callback runs, or at once if the download does not start. It fails when the
 * id is absent or no facsimile can be created.
 */
package fi.hs.android.lanecontentservice.autodownload

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.IssueCreator
import fi.hs.android.database.boa.FacsimileModel
import fi.hs.android.lanecontentservice.LcDownloadHandler
import fi.hs.android.lanecontentservice.LcDownloaderFactory
import fi.hs.android.lanecontentservice.listener.LcDownloadNotificationHandler
import fi.hs.android.lanecontentservice.listener.LcStatusUpdater
import fi.hs.android.lanecontentservice.open.LcOpenerHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import mu.KotlinLogging

val logger = KotlinLogging.logger {}

/**
 * Shared by the completion callback and the not-started path, so both finish the work the same
 * way.
 */
fun success(future: SettableFuture<ListenableWorker.Result>) {
    future.set(ListenableWorker.Result.success())
}

class DownloadWorker(context: Context, params: WorkerParameters) :
    ListenableWorker(context, params), KoinComponent {

    /**
     * Koin resolves these lazily on first access, which happens inside startWork.
     */
    private val statusService: IssueStatusService by inject()
    private val downloaderFactory: LcDownloaderFactory by inject()
    private val openerHolder: LcOpenerHolder by inject()
    private val notificationHandler: LcDownloadNotificationHandler by inject()
    private val analytics: Analytics by inject()
    private val issueCreator: IssueCreator by inject()

    override fun startWork(): ListenableFuture<Result> {
        val future: SettableFuture<Result> = SettableFuture.create()
        // A missing key gives null, which ends the work as failed instead of starting anything.
        val issueId = inputData.getString("FetchLaneContentWorker.ISSUE_ID")
        if (issueId != null) {
            val facsimile = issueCreator.createFacsimile(FacsimileModel(issueId, ""))
            if (facsimile != null) {
                logger.debug { "Starting download for $facsimile" }
                // The trailing lambda is the completion callback, and it is the only place that
                // completes the future once a download has started.
                val lcDownloadHandler = LcDownloadHandler(
                    applicationContext,
                    analytics,
                    null,
                    statusService,
                    downloaderFactory,
                    openerHolder,
                    notificationHandler,
                    LcStatusUpdater(statusService),
                ) {
                    logger.info { "asio fetch ended" }
                    success(future)
                }

                // Nothing to wait for when the download did not start
                if (!lcDownloadHandler.startDownload(facsimile, false)) {
                    success(future)
                }
            } else {
                future.set(Result.failure())
            }
        } else {
            future.set(Result.failure())
        }
        // The future may still be pending here, and WorkManager keeps the work running until it is
        // set.
        return future
    }
}
