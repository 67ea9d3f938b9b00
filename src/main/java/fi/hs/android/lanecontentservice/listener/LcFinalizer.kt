/*
 * Cleans up after a download ends. Success and error both remove the issue's entry from the
 * opener's openData. An error is also logged at debug level, and it is shown as a short toast when
 * a string resource is given. The other callbacks do nothing.
 */
package fi.hs.android.lanecontentservice.listener

import android.content.Context
import android.widget.Toast
import fi.hs.android.common.api.model.Issue
import fi.hs.android.lanecontentservice.open.LcOpener
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

internal class LcFinalizer(
    private val context: Context,
    private val opener: LcOpener<*>
) : LcDownloaderListener {

    override fun onStart(issue: Issue) {}

    override fun onProgress(issue: Issue, progress: Float) {}

    override fun onSuccess(issue: Issue) {
        opener.openData.remove(issue.id)
    }

    override fun onError(issue: Issue, reverseProgress: Boolean, errorMessage: String?, errorRes: Int?, e: Throwable?) {
        // Kept as a lambda so the logger builds the string only when debug logging is enabled.
        val message = { "onError() called with: maggioId = [$issue], reverseProgress = [$reverseProgress], errorMessage = [$errorMessage]" }
        // Log with the throwable when there is one, otherwise the message alone
        e?.let { logger.debug(it, message) } ?: logger.debug(message)
        opener.openData.remove(issue.id)
        // errorMessage only goes to the log; only errorRes is shown to the user.
        if (errorRes != null) {
            Toast.makeText(context, errorRes, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onReadyForPresentation(issue: Issue) {}

    override fun onDownloadStart(issue: Issue) {}
}
