/*
 * Opens a downloaded edition in its reader activity once the download reports it is ready for
 * presentation; every other download callback is ignored. Readiness goes through the inherited
 * LcOpener.canBeOpened with a Unit payload, and the inherited machinery later calls open, which
 * builds and starts the edition activity intent.
 */
package fi.hs.android.lanecontentservice.edition

import android.content.Context

import fi.hs.android.common.api.model.EditionData
import fi.hs.android.common.api.model.Issue
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.lanecontentservice.listener.LcDownloadNotificationHandler
import fi.hs.android.lanecontentservice.listener.LcDownloaderListener
import fi.hs.android.lanecontentservice.open.LcOpener
import fi.hs.android.lanecontentservice.open.withLaneContentId

class EditionOpener(
    context: Context,
    notificationHandler: LcDownloadNotificationHandler,
    private val componentProvider: ComponentProvider
) : LcOpener<Unit>(context, notificationHandler), LcDownloaderListener {
    override fun onStart(issue: Issue) = Unit
    override fun onSuccess(issue: Issue) = Unit
    override fun onDownloadStart(issue: Issue) = Unit
    override fun onProgress(issue: Issue, progress: Float) = Unit
    override fun onError(
        issue: Issue,
        deleteData: Boolean,
        message: String?,
        errorCode: Int?,
        throwable: Throwable?
    ) = Unit

    override fun onReadyForPresentation(issue: Issue) {
        canBeOpened(issue.id, Unit)
    }

    /**
     * Only EditionData issues carry an edition id, so other issue types open nothing.
     */
    override fun open(context: Context, issue: Issue, t: Unit) {
        if (issue is EditionData) {
            val intent = componentProvider.createEditionActivityIntent(context, issue.editionId)
            // The intent is tagged with the issue id before it is started.
            intent.withLaneContentId(issue.id)
            startActivity(intent)
        }
    }
}
