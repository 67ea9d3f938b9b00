/*
 * Opens an issue only once two things are both present: the pending issue held in LcOpenerManager,
 * and the per-issue open data of type T. Either one may arrive first. canBeOpened stores the data
 * and then tries to take the issue. setToBeOpened stores the issue and retries only if data is
 * already held for it. startActivity clears that issue's download notification, launches the
 * intent, and marks the manager inactive.
 */
package fi.hs.android.lanecontentservice.open

import android.content.Context
import android.content.Intent
import com.fenravo.android.runInUi
import fi.hs.android.common.api.model.Issue
import fi.hs.android.lanecontentservice.listener.LcDownloadNotificationHandler
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

abstract class LcOpener<in T : Any>(
    private val context: Context,
    private val notificationHandler: LcDownloadNotificationHandler
) {

    internal val openData: MutableMap<String, @UnsafeVariance T> = HashMap()

    fun canBeOpened(issueId: String, t: T) {
        // Runs on the UI thread. The data is stored even when no issue is ready, so a later
        // setToBeOpened can still find it.
        runInUi {
            openData[issueId] = t
            LcOpenerManager.getLaneContentToOpen(issueId)?.let {
                open(context, it, t)
            } ?: run {
                logger.debug { "No Issue found for $issueId" }
            }
        }
    }

    fun setToBeOpened(issue: Issue): Boolean {
        LcOpenerManager.setLaneContentToOpen(issue)
        return openData[issue.id]?.let { openMetaData ->
            canBeOpened(issue.id, openMetaData)
            true
        } ?: false
    }

    abstract fun open(context: Context, issue: Issue, openMetaData: T)

    fun startActivity(intent: Intent?) {
        intent?.let {
            with(notificationHandler) {
                if (downloadedPapers.keys.contains(it.issueId)) {
                    downloadedPapers.remove(it.issueId)
                    handleDownloadReadyNotification(downloadedPapers)
                }
            }
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)?.let { intent -> context.startActivity(intent) }
        }
        // Reset even when intent is null, so a failed open does not block the next issue from
        // being handed out.
        LcOpenerManager.isActive = false
    }


}
