/*
 * Cleans up after failed edition downloads, acting only when an error asks for data deletion; the
 * other download callbacks do nothing. Cleanup deletes the edition directory, evicts the cached
 * edition URL from the database's network loader, fails any observers waiting on that URL, and
 * then marks the issue as not loaded.
 */
package fi.hs.android.lanecontentservice.edition

import android.content.Context

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.EditionData
import fi.hs.android.common.api.model.Issue
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.EditionDatabase
import fi.hs.android.lanecontentservice.listener.LcDownloaderListener

import mu.KotlinLogging

import org.apache.commons.io.FileUtils

private val logger = KotlinLogging.logger {}

class EditionErrorHandler(
    private val context: Context,
    private val db: EditionDatabase,
    private val issueStatusService: IssueStatusService
) : LcDownloaderListener {
    override fun onStart(issue: Issue) = Unit
    override fun onSuccess(issue: Issue) = Unit
    override fun onDownloadStart(issue: Issue) = Unit
    override fun onProgress(issue: Issue, progress: Float) = Unit
    override fun onReadyForPresentation(issue: Issue) = Unit

    override fun onError(
        issue: Issue,
        deleteData: Boolean,
        message: String?,
        errorCode: Int?,
        throwable: Throwable?
    ) {
        if (deleteData) {
            deleteEditionData(issue)
        }
    }

    /**
     * Public, so it can be called outside the error path; issues that are not EditionData skip the
     * file and URL cleanup but are still marked not loaded.
     */
    fun deleteEditionData(issue: Issue) {
        if (issue is EditionData) {
            val path = context.editionDir(issue.editionId)
            logger.debug { "Delete: $path" }
            FileUtils.deleteQuietly(path)

            // Drop the cached edition url and fail any observers still waiting for it
            val url: FinalUrl? = db.urlLoader.editionUrl(issue.editionId.value).value
            if (url != null) {
                val networkLoader = db.networkLoader
                val observableStorage = networkLoader.observableStorage
                // Removing the stored entry and failing the waiting holders happen under the
                // observables map's lock, so code locking the same map sees both changes together.
                synchronized(observableStorage.observables) {
                    observableStorage.storage.remove(url.value)
                    observableStorage.observables[url.value]?.forEach { (_, holder) ->
                        holder.setFailure(DbResult.Failure.NotReady)
                    }
                }
                // The network handler entry is dropped after the lock is released.
                networkLoader.networkHandler.remove(url)
            }
        }
        // This runs for every issue type, so the status is reset even when no files were removed.
        issueStatusService.setNotLoaded(issue.id)
    }
}
