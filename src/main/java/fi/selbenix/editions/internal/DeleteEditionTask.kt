/*
 * Deletes one downloaded edition: the issue record is removed, then its download directory is
 * cleaned, and only once that cleanup reports completion is the catalog refreshed and the
 * completion called.
 */
package fi.selbenix.editions.internal

import fi.selbenix.common.IOUtils
import fi.selbenix.editions.internal.ads.AdManagerHolder
import fi.selbenix.editions.internal.service.IssueDownloader
import java.util.UUID

internal class DeleteEditionTask(
    private val manager: DownloadedEditionsManagerImpl,
    private val editionId: UUID,
    private val completion: () -> Unit
) : Runnable {

    override fun run() {
        IssueDownloader.INSTANCE.deleteIssue(editionId)
        IssueDownloader.INSTANCE.cleanIssueDownloadDir(
            manager.context, editionId.toString(), AdManagerHolder.adManager(),
            object : IOUtils.DeleteCompletion {
                override fun onDeletionCompleted() {
                    manager.mainThreadExecutor.execute {
                        manager.issueCatalog.updateIssues {
                            // The completion is posted back to the main-thread executor after the
                            // catalog refresh calls back, so callers receive it there.
                            manager.mainThreadExecutor.execute {
                                completion()
                            }
                        }
                    }
                }
            }
        )
    }
}
