/*
 * Keeps two Android notifications for issue downloads: an ongoing progress notification for the
 * batch being downloaded, and a "ready for reading" inbox notification listing finished issues.
 * Start and progress callbacks update one shared, lazily built builder, but only for the first
 * issue in `downloading`. Success and error callbacks go to downloadDone, which removes the issue,
 * points the progress notification at the next issue or cancels it, and on success adds the issue
 * to downloadedPapers. handleDownloadReadyNotification then rebuilds the ready notification from
 * that map, and an updateId counter drops cover results that arrive late.
 */
package fi.hs.android.lanecontentservice.listener

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.notificationManager
import com.fenravo.android.state.Tracker
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.issue.PictureUrlProvider
import fi.hs.android.common.api.model.Issue
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.updateLargeIconThread
import fi.hs.android.lanecontentservice.R
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging

private val logger = KotlinLogging.logger {  }

/**
 * A [LcDownloaderListener] which handles the download notifications for the Lane Content Service.
 */
class LcDownloadNotificationHandler(
    remoteConfigComponent: Observable<RemoteConfig>,
    private val context: Context,
    private val componentProvider: ComponentProvider,
    private val pictureUrlProvider: PictureUrlProvider
) : LcDownloaderListener {

    private val remoteConfig by remoteConfigComponent

    /**
     * Every notify and cancel goes through this lazy value, so on Oreo and later the channel is
     * registered before the first notification that uses it is posted.
     */
    private val notificationManager: NotificationManager by lazy {
        context.notificationManager.apply {
            // We need a channel for Oreo+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel(
                    DOWNLOAD_NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.notification_channel_downloads),
                    // We use 'LOW' so we aren't interrupting the user too much with this notification.
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    enableLights(false)
                    enableVibration(false)
                }.let {
                    createNotificationChannel(it)
                }
            }
        }
    }

    /**
     * id's of downloads that are currently downloading.
     */
    private val downloading: MutableMap<String, Issue> = mutableMapOf()

    /**
     * id's of downloads that have been downloaded and are ready for reading.
     */
    internal val downloadedPapers: MutableMap<String, Issue> = mutableMapOf()

    /**
     * Raised on every handleDownloadReadyNotification call, including calls that clear the
     * notification, so cover callbacks can tell whether their result is still current.
     */
    private var updateId = 0

    /**
     * One builder serves the whole batch and is changed in place by onStart, setDownloadProgress
     * and downloadDone. onStart can first touch it before its issue is in `downloading`, so the
     * style call below may leave it unchanged.
     */
    private val downloadNotificationBuilder: NotificationCompat.Builder by lazy {
        NotificationCompat.Builder(
            context, DOWNLOAD_NOTIFICATION_CHANNEL_ID
        ).apply {
            setContentTitle(context.getString(R.string.maggio_download_service_notification_starting_download))

            setSmallIcon(R.drawable.notification_logo)
            color = context.colorFromAttr(R.attr.snap_color_brand_1)
            priority = NotificationCompat.PRIORITY_DEFAULT

            // 'Public' to make sure Notification text is displayed on lockscreen.
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            setCategory(NotificationCompat.CATEGORY_PROGRESS)
            // Tapping does not remove the progress notification; only the cancel in downloadDone
            // does, once `downloading` is empty.
            setAutoCancel(false)
        }.let {
            setNotificationStyle(it)
        }
    }

    /**
     * Clears [set] when the notification with [id] is no longer shown.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun clearUsedNotificationsApi24(set: MutableMap<String, Issue>, id: Int) {
        // If the ready notification is no longer active (for example the user dismissed it, or
        // tapping auto-cancelled it), the issues collected so far are dropped, so the next ready
        // notification lists only new ones.
        if (
            !notificationManager
                .activeNotifications
                .any { it.id == id }
        ) {
            set.clear()
        }
    }

    /**
     * A single download finished.
     *
     * Either error or success.
     */
    private fun downloadDone(id: String, success: Boolean) {
        // Null when the id is unknown. Both onSuccess and onReadyForPresentation end here, so the
        // second of the two removes nothing and the issue is not added twice.
        val removedIssue = downloading.remove(id)

        // mutableMapOf keeps insertion order, so this is the oldest download still running. notify
        // returns Unit, which is not null, so the cancel runs only when the map is empty.
        downloading.values.firstOrNull()?.let { nextIssue ->
            // Update Notification with a new cover url.
            nextIssue.finalCoverUrl()?.let {
                downloadNotificationBuilder.updateLargeIconThread(it, null)
            }
            // Resets the shared bar to 1 of 1000 for the next issue, because the builder still
            // holds the finished issue's progress.
            downloadNotificationBuilder.setProgress(1000, 1, false)
            setNotificationStyle(downloadNotificationBuilder)
            notificationManager.notify(
                DOWNLOADING_NOTIFICATION_ID,
                downloadNotificationBuilder.build()
            )
        } ?: notificationManager.cancel(DOWNLOADING_NOTIFICATION_ID) // Hide Notification.

        // Failed downloads and unknown ids change only the progress notification.
        if (removedIssue != null && success) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                // getActiveNotifications may throw a NullPointerException on this API level.
                try {
                    clearUsedNotificationsApi24(
                        downloadedPapers,
                        READY_FOR_READING_NOTIFICATION_ID
                    )
                } catch (e: NullPointerException) {
                    // The exception is logged and the code continues, so old entries stay in
                    // downloadedPapers and are shown again.
                    Tracker.logException(e)
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                clearUsedNotificationsApi24(
                    downloadedPapers,
                    READY_FOR_READING_NOTIFICATION_ID
                )
            }
            // Keyed by issue id, so the same issue finishing again replaces its entry instead of
            // adding a second line.
            downloadedPapers[removedIssue.id] = removedIssue
            handleDownloadReadyNotification(downloadedPapers)
        }
    }

    /**
     * @return Final downloadable url.
     */
    private fun Issue.finalCoverUrl(): String? {
        // Null when the issue has no picture or the provider returns no URL; callers then skip the
        // cover update.
        val picture = this.picture ?: return null
        return pictureUrlProvider.get(picture)?.value
    }

    /**
     * A getter, so each read creates a PendingIntent whose request code is the current time in
     * milliseconds, cut down to Int.
     */
    private val pendingIntent: PendingIntent
        get() = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            componentProvider.createFrontActivityIntent(
                context, ComponentProvider.FrontActivityFragment.PAPERS
            ),
            PendingIntent.FLAG_UPDATE_CURRENT
        )

    /**
     * Example: two entries give the plural title, number 2 and one inbox line for each non-null
     * title. An empty map only cancels the ready notification.
     */
    internal fun handleDownloadReadyNotification(downloads: Map<String, Issue>) {
        // This runs before the empty check, so a clearing call also makes pending cover loads from
        // earlier calls stale.
        updateId += 1
        val thisUpdateId: Int = updateId

        if (downloads.isEmpty()) {
            // Clear notification.
            notificationManager.cancel(READY_FOR_READING_NOTIFICATION_ID)
            return
        }

        val contentTitle = context.getString(
            if (downloads.size > 1) {
                R.string.maggio_download_service_notification_papers_loaded
            } else {
                R.string.maggio_download_service_notification_paper_loaded
            }
        )

        // Null titles are left out of the inbox lines but still count in setNumber.
        val newList = downloads.values.map { it.title }

        val style = NotificationCompat.InboxStyle().also { style ->
            newList.forEach { news ->
                news?.let { style.addLine(it) }
            }
            style.setBigContentTitle(contentTitle)
        }

        // Cannot fail because the empty case returned above. The first inserted issue gives the
        // ticker text and the cover.
        val issue = downloads.values.first()
        NotificationCompat.Builder(
            context, DOWNLOAD_NOTIFICATION_CHANNEL_ID
        ).apply {
            setTicker(
                context.getString(
                    R.string.maggio_download_service_notification_ready_to_read,
                    issue.title
                )
            )
            setContentTitle(contentTitle)
            setNumber(downloads.size)

            setSmallIcon(R.drawable.notification_logo)
            color = context.colorFromAttr(R.attr.snap_color_brand_1)
            priority = NotificationCompat.PRIORITY_DEFAULT

            // 'public' to make sure Notification text is displayed on lockscreen.
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            setAutoCancel(true)
            setStyle(style)
            setContentIntent(pendingIntent)

            val url = issue.finalCoverUrl()

            // Without a Looper on this thread the cover is not loaded.
            val h = Looper.myLooper()?.let { Handler(it) }

            // Without a URL or a Looper, only the plain post below is shown.
            if (url != null && h != null) {
                // The callback's result is posted to this thread's Handler and reposted under the
                // same id, which replaces the post without a cover made below.
                updateLargeIconThread(url) {
                    // Discard this result if something's been updated since this was launched.
                    h.post {
                        // Example: two downloads finish in a row, so updateId goes 1 then 2. A
                        // cover that arrives late from call 1 fails 1 == 2 and is discarded.
                        if (thisUpdateId == updateId) {
                            notificationManager.notify(
                                READY_FOR_READING_NOTIFICATION_ID,
                                it.build()
                            )
                        }
                    }
                }
            }

            // Posted at once, without waiting for the cover.
            notificationManager.notify(READY_FOR_READING_NOTIFICATION_ID, build())
        }
    }

    /**
     * An empty `downloading` map marks a new batch, so only the first issue of a batch sets the
     * cover.
     */
    override fun onStart(issue: Issue) {
        if (downloading.isEmpty()) {
            // Starting new downloads as a batch, set cover to first.
            issue.finalCoverUrl()?.let {
                downloadNotificationBuilder.updateLargeIconThread(it, null)
            }
        }
        // A repeated id replaces the value but keeps its place in the map.
        downloading[issue.id] = issue
        // Update notification text.
        setNotificationStyle(downloadNotificationBuilder)
        // anything above 0 will show the spinner, ensuring the overall spinner is persistent
        setDownloadProgress(issue.id, 1f)
    }

    /**
     * Sets a full bar (1f becomes 1000 of 1000) if this issue is first.
     */
    override fun onDownloadStart(issue: Issue) =
        setDownloadProgress(issue.id, 1f)

    override fun onProgress(issue: Issue, percent: Float) =
        setDownloadProgress(issue.id, percent)

    /**
     * Progress for any issue other than the first is ignored, and nothing happens once
     * `downloading` is empty.
     */
    private fun setDownloadProgress(id: String, percent: Float) {
        // Only the first in the list shows a progress bar.
        val firstId = downloading.keys.firstOrNull() ?: return
        if (firstId == id) {
            // Example: 0.42f gives 420 of 1000.
            val p = (percent * 1000).toInt()
            downloadNotificationBuilder.setProgress(1000, p, false)
            notificationManager.notify(
                DOWNLOADING_NOTIFICATION_ID,
                downloadNotificationBuilder.build()
            )
        }
    }

    /**
     * Example: downloads A, B and C give collapsed title A, expanded title A with lines B and C,
     * and number 3. With an empty map the builder is returned unchanged.
     */
    private fun setNotificationStyle(builder: NotificationCompat.Builder): NotificationCompat.Builder {
        downloading.values.firstOrNull()
            ?.let { firstIssue ->
                val firstTitle = firstIssue.title
                val style = NotificationCompat.InboxStyle().also { style ->
                    style.setBigContentTitle(firstTitle)
                    downloading.values
                        .drop(1)
                        .mapNotNull { it.title }
                        .forEach {
                            style.addLine(it)
                        }
                }

                builder
                    .setContentIntent(pendingIntent)
                    .setContentTitle(firstTitle)
                    .setStyle(style)
                    .setNumber(downloading.size)
            }

        return builder
    }

    /**
     * Counts as success; if onReadyForPresentation already removed the issue, this only refreshes
     * the progress notification.
     */
    override fun onSuccess(issue: Issue) =
        downloadDone(issue.id, success = true)

    override fun onReadyForPresentation(issue: Issue) =
        downloadDone(issue.id, success = true)

    /**
     * Every error overload ends here. The flag, message, code and throwable are not used; the
     * issue is just removed and not shown as ready.
     */
    override fun onError(
        issue: Issue,
        shouldInformUser: Boolean,
        errorMessage: String?,
        code: Int?,
        throwable: Throwable?
    ) =
        downloadDone(issue.id, success = false)

    companion object {
        /**
         * Id for the downloads Channel.
         */
        const val DOWNLOAD_NOTIFICATION_CHANNEL_ID =
            "LcDownloadNotificationHandler.DOWNLOAD_NOTIFICATION_CHANNEL_ID"

        // Two different ids let the progress and ready notifications show at the same time and be
        // cancelled separately.
        private const val DOWNLOADING_NOTIFICATION_ID = 196922370
        private const val READY_FOR_READING_NOTIFICATION_ID = 239233095
    }
}
