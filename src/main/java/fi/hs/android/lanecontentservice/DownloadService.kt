/*
 * Runs as an Android Service that turns each start intent into a download, cancel or
 * wipe-everything command, handled by a fresh LcDownloadHandler built from Koin-injected
 * collaborators. The companion builds those intents by storing the action, issue and magazine id
 * as extras. Every start records its id, and when a handler reports completion, safeStopSelf stops
 * superseded start ids and watches the combined download and opener activity so the service stops
 * itself once both are idle. Commands that begin a download or wipe storage ask the system to
 * redeliver their intent; all other outcomes return not-sticky.
 */
package fi.hs.android.lanecontentservice

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import fi.hs.android.lanecontentservice.edition.EditionStorage
import com.fenravo.android.identity
import com.fenravo.android.intentEnum
import com.fenravo.android.intentSerializable
import com.fenravo.android.intentString
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.Issue
import fi.hs.android.database.EditionDatabase
import fi.hs.android.lanecontentservice.facsimile.FacsimileManager
import fi.hs.android.lanecontentservice.listener.LcDownloadNotificationHandler
import fi.hs.android.lanecontentservice.listener.LcStatusUpdater
import fi.hs.android.lanecontentservice.open.LcOpenerHolder
import fi.hs.android.lanecontentservice.open.LcOpenerManager
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import org.apache.commons.io.FileUtils
import org.koin.android.ext.android.inject
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class DownloadService : Service() {

    companion object {
        private var Intent.serviceAction: Action by intentEnum<Action>()
        private var Intent.issue: Issue by intentSerializable<Issue>()
        var Intent.magazineId: String by intentString()

        /**
         * A null issue or magazineId leaves that extra unset. The extra function receives the
         * built intent last, so it can add to or replace it; the default identity returns it
         * unchanged.
         */
        internal fun createIntent(context: Context,
                                  action: Action,
                                  issue: Issue?,
                                  magazineId: String? = null,
                                  extra: (Intent) -> Intent = identity()): Intent {
            val intent = Intent(context, DownloadService::class.java)
            intent.serviceAction = action
            issue?.let { intent.issue = it }
            magazineId?.let { intent.magazineId = it }
            return extra(intent)
        }
    }

    private val downloaderFactory: LcDownloaderFactory by inject()

    private val openerHolder: LcOpenerHolder by inject()

    private val notificationHandler: LcDownloadNotificationHandler by inject()

    private val statusService: IssueStatusService by inject()

    private val facsimileManager: FacsimileManager by inject()

    private val editionDatabase: EditionDatabase by inject()

    private val analytics: Analytics by inject()

    /**
     * Overwritten at the start of every onStartCommand, so safeStopSelf can tell whether a
     * finishing command has since been superseded by a newer start.
     */
    var latestStartId = 0

    /**
     * At most one subscription is kept; safeStopSelf closes the previous one before storing a new
     * one.
     */
    private var isDoneSubscription: Subscription? = null

    // Done once neither downloads nor openers are active
    private val isDoneObservable: Observable<Boolean> =
            LcDownloadHandler.activeObservable.join(
                    LcOpenerManager.activeObservable) { down, open -> !down && !open }

    /**
     * Calls the id-less stopSelf() when everything is idle and hands the flag back unchanged to
     * runAndOnChangeUntilTrue.
     */
    private val onDone: (Boolean) -> Boolean = { isDone: Boolean ->
        if (isDone) stopSelf(); isDone
    }

    private fun safeStopSelf(startId: Int) {
        logger.debug { "safe stop self startId = $startId, latestStartId = $latestStartId" }
        isDoneSubscription?.close()
        // Example: if start 2 finishes while latestStartId is 3, stopSelf(2) runs. If start 3
        // itself finishes, 3 < 3 is false, so only the idle subscription can stop the service.
        if (startId < latestStartId) {
            logger.debug { "stop self $startId" }
            stopSelf(startId)
        }
        isDoneSubscription = isDoneObservable.runAndOnChangeUntilTrue(onDone)
    }

    override fun onStartCommand(intent: Intent?,
                                flags: Int, startId: Int): Int {
        // Stored before the intent is checked, so even a null-intent start counts as the latest.
        latestStartId = startId
        try {
            if (intent == null) {
                throw IllegalArgumentException("Intent must be set")
            }
            // The trailing lambda is the completion callback and captures this call's startId.
            val downloadHandler = LcDownloadHandler(this,
                    analytics,
                    this,
                    statusService,
                    downloaderFactory,
                    openerHolder,
                    notificationHandler,
                    LcStatusUpdater(statusService)
            ) {
                logger.debug { "Download finished for startID $startId" }
                safeStopSelf(startId)
            }
            logger.debug { "Starting Download Service with action ${intent.serviceAction}" }
            when (intent.serviceAction) {
                Action.DOWNLOAD -> {
                    // A false result from startDownload leaves the when block and ends in
                    // START_NOT_STICKY.
                    if (downloadHandler.startDownload(intent.issue, false)) return START_REDELIVER_INTENT
                }
                Action.DOWNLOAD_ORDERING -> {
                    if (downloadHandler.startDownload(intent.issue, true)) return START_REDELIVER_INTENT
                }
                // Only CANCEL reads the magazineId extra; CANCEL_AND_DELETE reads the issue extra.
                Action.CANCEL -> downloadHandler.cancel(intent.magazineId)
                Action.CANCEL_AND_DELETE -> downloadHandler.cancelAndDelete(intent.issue)
                Action.REMOVE_ALL_DOWNLOADS -> {
                    downloadHandler.cancelAndDeleteAll()
                    // The base directory is created if it is missing. If creation fails or listing
                    // returns null, orEmpty yields nothing to delete, and deleteQuietly skips
                    // per-file failures.
                    EditionStorage.getEditionsBaseDir(this).let {
                        when {
                            it.exists() || it.mkdirs() -> it.listFiles()
                            else -> null
                        }
                    }.orEmpty().forEach { file -> FileUtils.deleteQuietly(file) }
                    // Runs only when postIfExists finds an instance; the success and error
                    // callbacks are empty.
                    facsimileManager.postIfExists { editions ->
                        editions.downloadedEditionsManager.deleteAllDownloadedEditions({}, {})
                    }
                    editionDatabase.deleteAll()
                    statusService.removeAllLoadingAndLoaded()
                    return START_REDELIVER_INTENT
                }
            }
        } catch (e: Exception) {
            logger.error(e) { "Failed to handle Download Service command for startId $startId" }
            // Any failure falls through to START_NOT_STICKY
        }
        // Reached after CANCEL, CANCEL_AND_DELETE, a refused download or any caught exception.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? = null
}
