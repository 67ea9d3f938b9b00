/*
 * Deletes downloaded editions on the background executor. Deleting all of them walks a queue of
 * on-disk ids, starting each deletion only from the completion of the one before it, so deletions
 * never overlap.
 */
package fi.selbenix.editions.internal

import android.content.Context
import fi.selbenix.editions.DownloadedEditionsManager
import fi.selbenix.editions.internal.catalog.IssueCatalog
import java.util.UUID
import java.util.concurrent.Executor

internal class DownloadedEditionsManagerImpl(
    internal val context: Context,
    internal val issueCatalog: IssueCatalog,
    internal val mainThreadExecutor: Executor,
    private val backgroundExecutor: Executor,
) : DownloadedEditionsManager {

    /**
     * Deletes the editions on disk one after another.
     */
    override fun deleteAllDownloadedEditions(onDeletedEdition: (UUID) -> Unit, completion: () -> Unit) {
        // A snapshot taken once: editions downloaded after this call are not deleted.
        val queue = issueCatalog.allIssues().filter { it.isOnDisk }.map { it.uuid }.toMutableList()
        fun next() {
            // With the queue empty, completion runs and the chain ends; no editions on disk means
            // completion is called at once.
            val editionId = queue.removeFirstOrNull() ?: return completion()
            // Reported per edition before moving on to the next.
            deleteEdition(editionId) {
                onDeletedEdition(editionId)
                next()
            }
        }
        next()
    }

    override fun deleteEdition(editionId: UUID, completion: () -> Unit) {
        backgroundExecutor.execute(DeleteEditionTask(this, editionId, completion))
    }
}
