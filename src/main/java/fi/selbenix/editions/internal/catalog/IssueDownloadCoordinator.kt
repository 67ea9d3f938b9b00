/*
 * One object per download is at once the Cancelable that is returned, the downloader's callback
 * for that download and a local broadcast receiver. The receiver is registered before the download
 * is started so that no early broadcast is missed. Broadcasts carry start and progress, and the
 * callbacks carry the end. The finished flag makes sure that only the first terminal callback
 * unregisters the receiver and reports, while cancel silences every report after it.
 */
package fi.selbenix.editions.internal.catalog

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import fi.selbenix.common.interfaces.Cancelable
import fi.selbenix.editions.internal.service.IssueDownloader
import java.util.UUID

/**
 * Runs issue downloads through the IssueDownloader and reports each one's start, progress and end
 * to its listener. Progress comes from the downloader's broadcasts.
 */
internal class IssueDownloadCoordinator(context: Context) {
    /**
     * The argument order differs from the public DownloadProgressListener: here the byte counts
     * come before isBeingPreparedForPresentation.
     */
    interface DownloadProgressListener {
        fun editionWillStartDownload(editionId: UUID)

        fun editionDownloadProgress(
            editionId: UUID,
            progress: Float,
            downloadedBytes: Long,
            expectedTotalBytes: Long,
            isBeingPreparedForPresentation: Boolean
        )

        fun editionDidDownload(editionId: UUID)

        fun editionDidFailDownload(editionId: UUID, exception: Exception?)

        fun editionDidFailDownloadWithNoEntitlements(editionId: UUID)
    }

    private val broadcastManager = LocalBroadcastManager.getInstance(context)

    /**
     * Returns the operation itself; it is never null here.
     */
    fun downloadIssue(issueId: UUID, listener: DownloadProgressListener): Cancelable? {
        val operation = object : Cancelable, IssueDownloader.DownloadCallbacks, BroadcastReceiver() {
            override var isCanceled = false
            var finished = false

            // The first terminal callback wins and later ones are ignored. The receiver is
            // unregistered even after cancel, so a canceled download is cleaned up once the
            // downloader reports its end.
            private fun finish(report: () -> Unit) {
                if (finished) return
                finished = true
                broadcastManager.unregisterReceiver(this)
                if (!isCanceled) report()
            }

            override fun cancel() {
                // Only marks the operation and asks the downloader to stop; the receiver stays
                // registered until a terminal callback reaches finish.
                isCanceled = true
                IssueDownloader.INSTANCE.cancelDownload(issueId, false)
            }

            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts for other issues, and every broadcast after cancel, are ignored.
                if (isCanceled || intent.getStringExtra(IssueDownloader.EXTRA_UUID) != issueId.toString()) return
                when (intent.action) {
                    IssueDownloader.ACTION_DOWNLOAD_STARTING -> listener.editionWillStartDownload(issueId)
                    // The progress extra is a percentage: 45 becomes 0.45, and a missing extra
                    // gives -1, which becomes -0.01. The byte counts arrive as floats and are
                    // truncated to Long.
                    IssueDownloader.ACTION_DOWNLOAD_PROGRESS_CHANGE -> listener.editionDownloadProgress(
                        issueId,
                        intent.getIntExtra(IssueDownloader.EXTRA_PROGRESS, -1) / 100f,
                        intent.getFloatExtra(IssueDownloader.EXTRA_PROGRESS_DOWNLOADED_BYTES, 0f).toLong(),
                        intent.getFloatExtra(IssueDownloader.EXTRA_PROGRESS_EXPECTED_BYTES, 0f).toLong(),
                        intent.getBooleanExtra(IssueDownloader.EXTRA_PREPARED_FOR_PRESENTATION, false)
                    )
                }
            }

            override fun onIssueReady(uuid: UUID, intent: Intent?) {
                finish { listener.editionDidDownload(issueId) }
            }

            override fun onIssueDownloadFailedWithNoEntitlements(uuid: UUID) {
                finish { listener.editionDidFailDownloadWithNoEntitlements(issueId) }
            }

            // Success needs no throwable and a cancelled flag that is not true, so null counts as
            // not cancelled. A cancellation without a throwable reports Exception(null), and a
            // Throwable that is not an Exception is wrapped as the cause.
            override fun onDownloadProcessFinished(uuid: UUID, cancelled: Boolean?, throwable: Throwable?) {
                finish {
                    if (throwable == null && cancelled != true) {
                        listener.editionDidDownload(issueId)
                    } else {
                        listener.editionDidFailDownload(issueId, throwable as? Exception ?: Exception(throwable))
                    }
                }
            }
        }
        // Registered before download() so that a starting broadcast sent at once is still
        // received.
        broadcastManager.registerReceiver(operation, IntentFilter().apply {
            addAction(IssueDownloader.ACTION_DOWNLOAD_STARTING)
            addAction(IssueDownloader.ACTION_DOWNLOAD_PROGRESS_CHANGE)
        })
        IssueDownloader.INSTANCE.download(issueId, operation)
        return operation
    }
}
