/*
 * Builds the lane content service that the rest of the app calls. Cancel, delete and open requests
 * are packed into intents by DownloadService.createIntent and delivered with startService, while
 * push downloads are scheduled as one-time WorkManager jobs that run DownloadWorker. The settings
 * decide whether a push download may run and on which network, and the remote config bounds its
 * random start delay. The returned object keeps no state of its own besides the remote config
 * delegate.
 */
package fi.hs.android.lanecontentservice

import android.content.Context
import android.content.Intent
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.fenravo.android.time.hours
import com.fenravo.android.time.minutes
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Issue
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.lanecontentservice.autodownload.DownloadWorker
import info.ljungqvist.yaol.Observable
import java.util.Random
import java.util.concurrent.TimeUnit
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

// if we fail, how long until we retry first time
val JOB_SERVICE_RETRY_INITIAL_TIMEOUT: com.fenravo.android.time.Duration = 3.minutes

// how long the work may keep retrying
val JOB_SERVICE_RETRY_MAX_TIMEOUT: com.fenravo.android.time.Duration = 12.hours

/**
 * Each call creates a new anonymous instance; both arguments are captured and consulted on every
 * request.
 */
fun laneContentService(
    remoteConfigComponent: Observable<out RemoteConfig>,
    settings: Settings
): LaneContentService = object : LaneContentService {

    // Each read goes through the observable's property delegate, not through a value captured at
    // construction.
    private val remoteConfig by remoteConfigComponent

    // Only the id is known here, so it is sent as the magazine id with no issue attached.
    override fun cancel(context: Context, laneContentId: String) {
        logger.debug { "cancel() called with: laneContentId = [$laneContentId]" }
        val intent: Intent = DownloadService.createIntent(
            context = context,
            action = Action.CANCEL,
            issue = null,
            magazineId = laneContentId
        )
        context.startService(intent)
    }

    // Unlike cancel, the whole issue goes into the intent instead of just its id.
    override fun cancelAndDelete(context: Context, issue: Issue) {
        logger.debug { "cancelAndDelete() called with: laneContentId = [${issue.id}]" }
        val intent: Intent = DownloadService.createIntent(
            context = context,
            action = Action.CANCEL_AND_DELETE,
            issue = issue
        )
        context.startService(intent)
    }

    override fun cancelAndDeleteAll(context: Context) {
        logger.debug { "cancelAndDeleteAll() called" }
        val intent: Intent = DownloadService.createIntent(
            context = context,
            action = Action.REMOVE_ALL_DOWNLOADS,
            issue = null
        )
        context.startService(intent)
    }

    override fun startDownloadForOpen(context: Context, issue: Issue) {
        logger.debug { "startDownloadForOpen() called with: laneContentId = [${issue.id}]" }
        val intent: Intent = DownloadService.createIntent(
            context = context,
            action = Action.DOWNLOAD_ORDERING,
            issue = issue,
        )
        context.startService(intent)
    }

    override fun startPushDownload(context: Context, laneContentId: String, randomDelay: Boolean) {
        logger.debug { "startPushDownload() called with: laneContentId = [$laneContentId], randomDelay = [$randomDelay]" }

        // DISABLED returns before anything is enqueued. WIFI maps to any unmetered network rather
        // than strictly Wi-Fi.
        val networkType = when (settings.facsimileAutoDownload) {
            Settings.FacsimileAutoDownloadMode.WIFIANDMOBILE -> NetworkType.CONNECTED
            Settings.FacsimileAutoDownloadMode.WIFI -> NetworkType.UNMETERED
            Settings.FacsimileAutoDownloadMode.DISABLED -> return
        }

        val delay = when {
            // nextInt needs a positive bound, so the configured maximum in seconds is clamped to
            // 1..Int.MAX_VALUE. With a 600 s maximum the delay is 0 to 599 s, and a zero or
            // negative maximum gives a bound of 1 and so always 0.
            randomDelay -> Random().nextInt(remoteConfig.autoDownload.maxDelay.toSeconds.coerceIn(1L, Int.MAX_VALUE.toLong()).toInt()).toLong()
            else -> 0L
        }

        // The deadline is an absolute epoch time: now plus 12 hours, which is 43,200,000 ms.
        // Linear backoff waits 3, 6, 9 minutes and so on between attempts, and the work also waits
        // for the required network type.
        val work = OneTimeWorkRequestBuilder<DownloadWorker>()
            .setInputData(workDataOf(

                "FetchLaneContentWorker.ISSUE_ID" to laneContentId,

                // absolute time (12 hours from now) after which the work times out
                "FetchLaneContentWorker.TIMEOUT_TIMESTAMP" to (System.currentTimeMillis() +
                    JOB_SERVICE_RETRY_MAX_TIMEOUT.timeUnit.toMillis(JOB_SERVICE_RETRY_MAX_TIMEOUT.value))
            ))

            // defer work by a random delay when requested
            .setInitialDelay(delay, TimeUnit.SECONDS)

            // keep retrying if failure occurs.
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                JOB_SERVICE_RETRY_INITIAL_TIMEOUT.value,
                JOB_SERVICE_RETRY_INITIAL_TIMEOUT.timeUnit
            )
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(networkType)
                    .build()
            )
            .build()

        // This is a plain enqueue, not unique work, so two calls for the same id schedule two
        // independent requests.
        WorkManager.getInstance(context).enqueue(work)
    }

}
