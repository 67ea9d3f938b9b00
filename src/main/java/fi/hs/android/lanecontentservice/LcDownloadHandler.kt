package fi.hs.android.lanecontentservice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.notificationManager
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.EditionData
import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.common.api.model.Issue
import fi.hs.android.lanecontentservice.listener.LcAnalyticsSender
import fi.hs.android.lanecontentservice.listener.LcDownloadNotificationHandler
import fi.hs.android.lanecontentservice.listener.LcDownloaderListener
import fi.hs.android.lanecontentservice.listener.LcDownloaderListenerHolder
import fi.hs.android.lanecontentservice.listener.LcFinalizer
import fi.hs.android.lanecontentservice.listener.LcStatusUpdater
import fi.hs.android.lanecontentservice.open.LcOpenerHolder
import fi.hs.android.lanecontentservice.open.LcOpenerManager
import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.mutableObservable
import java.io.Closeable
import mu.KotlinLogging

/**
 * File logger; the lookup below yields null for unknown issue ids.
 */
private val logger = KotlinLogging.logger {}

// looks up the downloader of the given issue by its id
private operator fun Map<String, LcDownloader>.get(issue: Issue): LcDownloader? = get(issue.id)

private const val NOTIFICATION_CHANNEL_ID = "LcForegroundNotification.NOTIFICATION_CHANNEL_ID"
private const val NOTIFICATION_ID = 214335722

@Suppress("TooManyFunctions")
internal class LcDownloadHandler(
    private val context: Context,
    private val analytics: Analytics,
    private val service: Service?,
    private val statusService: IssueStatusService,
    private val downloaderFactory: LcDownloaderFactory,
    private val openerHolder: LcOpenerHolder,
    private val notificationHandler: LcDownloadNotificationHandler,
    private val statusUpdater: LcStatusUpdater,
    private val finished: () -> Unit
) : LcDownloaderListener, Closeable {
    companion object {
        /**
         * Shared by every handler instance and keyed by issue id. The map is replaced, never
         * mutated, on each += and -=, so that the observable emits and activeObservable follows.
         */
        private val activeDownloadsObservable: MutableObservable<Map<String, LcDownloader>> =
            mutableObservable(emptyMap())
        private var activeDownloads by activeDownloadsObservable
        val activeObservable: Observable<Boolean> = activeDownloadsObservable.map { it.isNotEmpty() }
        val isActive: Boolean by activeObservable
    }

    /**
     * Cancels the ongoing download of the given lane content, if any.
     */
    internal fun cancel(laneContentId: String) {
        logger.debug { "cancelInternal($laneContentId)" }
        val download = activeDownloads[laneContentId]
        if (download != null) {
            download.cancel()

            // Mark the issue not-loaded when returning from this function (which may be called from the UI)
            statusService.setNotLoaded(download.issue.id)

            logger.debug { "Download cancelled for: $laneContentId" }
        }
        logger.debug { "cancelAndDelete() laneContentId: $laneContentId" }
    }

    /**
     * Removes all traces of the download.
     *
     * Note: only cancels the current download, if the [Issue] has a download ongoing.
     */
    internal fun cancelAndDelete(issue: Issue) {
        logger.debug { "cancelAndDeleteInternal(${issue.id})" }
        val download = activeDownloads[issue]
        if (download != null) {
            download.cancel()

            // Mark the issue not-loaded when returning from this function (which may be called from the UI)
            statusService.setNotLoaded(download.issue.id)

            logger.debug { "Download cancelled for: ${issue.id}" }
        } else {
            // Mark the issue not-loaded when returning from this function (which may be called from the UI)
            statusService.setNotLoaded(issue.id)
            // With nothing running, a downloader is built only to delete the stored content. Its
            // listener holder is given just the issue.
            downloaderFactory.newDownloader(issue, LcDownloaderListenerHolder(issue), openerHolder).delete()
        }
        logger.debug { "cancelAndDelete() laneContentId: ${issue.id}" }
    }

    /**
     * Stops all downloads and removes all traces of them.
     *
     * Note: [Issue] which may be ongoing, or already marked loaded are marked not-loaded.
     */
    internal fun cancelAndDeleteAll() {
        // Note: we mark **all** issues as not-downloaded even though some of them might not have been downloaded - or
        // even started.
        statusService.removeAllLoadingAndLoaded()

        activeDownloads.forEach {
            val download = it.value

            download.cancel()

            // Mark the issue not-loaded when returning from this function (which may be called from the UI)
            statusService.setNotLoaded(download.issue.id)
        }
    }

    /**
     * Only loading statuses are cleared. Issues already loaded keep their status.
     */
    override fun close() {
        // Mark all issues not-loading when returning from this function (which may be called from the UI).  Note that
        // download instances may still be around and could change on their own, but this call doesn't concern itself
        // with those.
        statusService.removeAllLoading()
    }

    override fun onDownloadStart(issue: Issue) {
        logger.debug { "LcDownloadHandler:onDownloadStart ${issue.id}" }
    }

    override fun onError(issue: Issue, fatal: Boolean, errorCode: String?, errorSource: Int?, exception: Throwable?) {
        logger.debug {
            "onError() called with: laneContentId = [${issue.id}], fatal = [$fatal], errorCode = [$errorCode], " +
                "errorSource = [$errorSource]"
        }

        // Both terminal callbacks remove the download before calling finished(). This way
        // finished() sees the updated active state.
        removeDownload(issue)

        finished()
    }

    override fun onProgress(issue: Issue, progress: Float) {
        logger.debug { "onProgress() called with: laneContentId = [${issue.id}], progress = [$progress]" }
    }

    override fun onReadyForPresentation(issue: Issue) {
        logger.debug { "LcDownloadHandler:onReadyForPresentation  ${issue.id}" }
    }

    override fun onStart(issue: Issue) {
        logger.debug { "LcDownloadHandler:onStart ${issue.id}" }
    }

    override fun onSuccess(issue: Issue) {
        logger.debug { "onSuccess() called with: laneContentId = [${issue.id}]" }

        removeDownload(issue)

        finished()
    }

    /**
     * Removes the download from the active downloads and leaves the foreground when nothing is active anymore.
     */
    fun removeDownload(issue: Issue) {
        logger.debug { "removeDownload() called with: magazine id = [${issue.id}]" }

        val download = activeDownloads[issue]
        if (download != null) {
            activeDownloads -= issue.id
        } else {
            logger.debug { "Trying to remove never started or already removed download: ${issue.id}" }
        }

        // The foreground state also serves openers, so it ends only when neither downloads nor
        // openers are active. Passing true removes the notification as well.
        if (!isActive && !LcOpenerManager.isActive) {
            service?.stopForeground(true)
        }
    }

    /**
     * Returns true only when this call started a new download, and false when the issue was
     * already downloading. Throws when the holder has no opener for the issue's type.
     */
    internal fun startDownload(issue: Issue, shouldBeOpened: Boolean): Boolean = with(issue.id) {
        val opener = when (issue) {
            is Facsimile -> openerHolder.facsimileOpener
            is EditionData -> openerHolder.editionOpener
            else -> null
        } ?: throw RuntimeException("Asking for opener for lane-content type UNKNOWN: $openerHolder")
        var alreadyDownloading = activeDownloads[issue]?.let { download ->
            logger.debug { "$this is already downloading" }
            // An already running download re-enters the foreground only if the opener accepts the
            // issue. No second downloader is created.
            if (shouldBeOpened && opener.setToBeOpened(download.issue)) {
                service?.startForeground(context)
            }
            false
        }
        if (alreadyDownloading == null) {
            logger.debug { "Starting new download" }
            // The service enters the foreground before the downloader exists, so the whole
            // download runs in the foreground.
            service?.startForeground(context)
            if (shouldBeOpened) {
                opener.setToBeOpened(issue)
            }
            val downloader = downloaderFactory.newDownloader(
                issue,
                LcDownloaderListenerHolder(
                    issue,
                    statusUpdater,
                    notificationHandler,
                    this@LcDownloadHandler,
                    LcAnalyticsSender(analytics, issue),
                    LcFinalizer(context, opener)
                ),
                openerHolder
            )
            logger.debug { "Add to downloads $this " }
            // Registered before start() so that a completion reported during start() can still
            // find and remove the entry.
            activeDownloads += issue.id to downloader
            downloader.start()
            true
        } else {
            alreadyDownloading
        }
    }
}

/**
 * Puts the service in the foreground with a silent background downloads notification.
 */
private fun Service.startForeground(context: Context) {
    // Notification channels exist only from API 26. Creating a channel with an existing id does
    // not reset a user-changed importance.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Low importance, with lights and vibration off, keeps the notification silent on every
        // download start.
        val channel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            context.getString(R.string.notification_channel_background_downloads),
            NotificationManager.IMPORTANCE_LOW
        )
        channel.enableLights(false)
        channel.enableVibration(false)
        context.notificationManager.createNotificationChannel(channel)
    }
    val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
        .setContentTitle(context.getString(R.string.maggio_download_service_notification_backgound_downloads))
        .setSmallIcon(R.drawable.notification_logo)
        .setColor(context.colorFromAttr(R.attr.snap_color_brand_1))
        .setPriority(NotificationCompat.PRIORITY_MIN)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .setCategory(NotificationCompat.CATEGORY_SERVICE)
        .setAutoCancel(false)
        .build()
    // The fixed id makes repeated calls replace one notification instead of stacking new ones.
    startForeground(NOTIFICATION_ID, notification)
}
