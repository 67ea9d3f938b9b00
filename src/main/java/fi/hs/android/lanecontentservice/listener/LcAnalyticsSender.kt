/*
 * Turns download lifecycle callbacks for one issue into analytics events. The event category is
 * picked once at construction from the issue's type, and a null category silences every event.
 * onDownloadStart sends a start event and resets the shared start time. onReadyForPresentation
 * then reports success, labelled with seconds since that reset, so it must follow onDownloadStart
 * for the label to measure the download.
 */
package fi.hs.android.lanecontentservice.listener

import android.os.SystemClock
import com.fenravo.android.time.milliseconds
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.model.Issue

internal class LcAnalyticsSender(private val analytics: Analytics, issue: Issue) : LcDownloaderListener {

    /**
     * Set at construction, so the label still has a base if onDownloadStart never runs.
     */
    internal var analyticsStartTime = SystemClock.elapsedRealtime()

    private val category: String? = issue.letByType(
        ifFacsimile = { "${it.product}-nakoislehti-lataus" },
        ifEditionData = { "digilehti-lataus" }
    )

    // Label reports the seconds elapsed since the download started
    private val label: () -> String = issue.letByType<() -> String>(
        ifFacsimile = { {
            (SystemClock.elapsedRealtime() - analyticsStartTime).milliseconds.toSeconds.toString()
        } },
        ifEditionData = { {
            (SystemClock.elapsedRealtime() - analyticsStartTime).milliseconds.toSeconds.toString()
        } }
    )

    override fun onStart(issue: Issue) {
    }

    override fun onProgress(issue: Issue, progress: Float) {
    }

    override fun onDownloadStart(issue: Issue) {
        category?.let {
            analytics.sendEvent(it, "lataus-aloitus")
            // The reset happens only when a category exists, since it sits inside the null check.
            analyticsStartTime = SystemClock.elapsedRealtime()
        }
    }

    override fun onReadyForPresentation(issue: Issue) {
        category?.let {
            analytics.sendEvent(it, "lataus-onnistui", label())
        }
    }

    override fun onSuccess(issue: Issue) {
    }

    override fun onError(
        issue: Issue,
        shouldAlert: Boolean,
        errorMessage: String?,
        httpStatusCode: Int?,
        exception: Throwable?
    ) {
        category?.let {
            if (shouldAlert) {
                // A null errorMessage is passed through as the event label.
                analytics.sendEvent(it, "lataus-epaonnistui", errorMessage)
            }
        }
    }
}
