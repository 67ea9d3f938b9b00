/*
 * Cleans up downloaded newspaper issues once the facsimile manager hands over an Editions
 * instance, or null. CleanOldPapers first deletes Editions downloads whose issue status is
 * NotLoaded. It then sweeps the editions base directory on a single background thread. Finally it
 * keeps the most recently accessed loaded issues up to a configured count and removes the rest.
 * Before any NotLoaded content is deleted, its id is cancelled in the lane content service.
 */
package fi.hs.android.lanecontentservice

import android.content.Context
import fi.hs.android.lanecontentservice.edition.EditionStorage
import fi.hs.android.common.api.issue.IssueStatus
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.EditionData
import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.common.laneContentService.LaneContentService
import fi.hs.android.lanecontentservice.facsimile.FacsimileManager
import fi.selbenix.editions.Editions
import org.apache.commons.io.FileUtils
import java.util.UUID
import java.util.concurrent.Executors
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class MaggioUtils(
    private val issueStatusService: IssueStatusService,
    private val laneContentService: LaneContentService,
    private val facsimileManager: FacsimileManager,
) {
    /** Runs [CleanOldPapers] once Editions is ready, or with null if it failed to initialize. */
    fun cleanOldPapers(context: Context) = facsimileManager.post(CleanOldPapers(this, context))

    /**
     * A plain function object, so it can be passed to facsimileManager.post and run later with
     * whatever Editions value results.
     */
    class CleanOldPapers(
        val utils: MaggioUtils,
        val context: Context
    ) : (Editions?) -> Unit {
        // Every exception is caught and dropped, both here and inside the background tasks, so a
        // failure simply ends that part of the cleanup silently.
        override fun invoke(editions: Editions?) {

            // One worker thread runs all file deletions serially, in submission order: the
            // directory sweep first, then each EditionData removal.
            val threadPoolExecutor = Executors.newSingleThreadExecutor()
            try {
                // With null editions this loop is skipped and Facsimile deletions below become
                // no-ops through safe calls, but the directory sweep and EditionData cleanup still
                // run.
                if (editions != null) {
                    editions.downloadedEditionsProvider.downloadedEditions().forEach { editionId ->

                        if (utils.issueStatusService.status(editionId.toString()) == IssueStatus.NotLoaded) {

                            utils.laneContentService.cancel(context, editionId.toString())

                            editions.downloadedEditionsManager.deleteEdition(editionId) {
                                logger.info { "Removed Edition $editionId" }
                            }
                        }
                    }
                }

                // Remove edition directories whose issue is no longer loaded
                threadPoolExecutor.submit {
                    try {
                        (EditionStorage.getEditionsBaseDir(context)
                            .takeIf { it.exists() || it.mkdirs() }
                            ?.listFiles()
                            ?.toList() ?: listOf())
                            .forEach {
                                // The directory name is treated as the issue id, so a folder whose
                                // id is NotLoaded is cancelled and deleted.
                                if (utils.issueStatusService.status(it.name) == IssueStatus.NotLoaded) {

                                    utils.laneContentService.cancel(context, it.name)

                                    FileUtils.deleteQuietly(it)
                                }
                            }
                    } catch (e: Exception) {
                    }
                }

                // Remove loaded issues beyond the autoclean count, least recently accessed first
                utils.issueStatusService.allLoadedOrderedByAccessedDescending()
                    .drop(context.resources.getInteger(R.integer.magazine_autoclean_count))
                    .forEach { issue ->
                        when (issue) {
                            is Facsimile -> {
                                // Only issues beyond the first magazine_autoclean_count entries of
                                // the access-descending list reach here: with a count of 3 and 5
                                // loaded issues, the two least recently accessed go. A non-UUID id
                                // throws, which the outer catch absorbs, skipping all remaining
                                // issues.
                                editions?.downloadedEditionsManager?.deleteEdition(
                                    UUID.fromString(
                                        issue.id
                                    )
                                ) {
                                    logger.info { "Removed Issue ${issue.id}" }
                                    // Status changes only inside the deletion callback, after
                                    // Editions reports the edition removed.
                                    utils.issueStatusService.setNotLoaded(issue.id)
                                }
                            }

                            is EditionData -> {
                                // Queued behind the directory sweep. Status is keyed by id, while
                                // the deleted directory comes from editionId.
                                threadPoolExecutor.submit {
                                    try {
                                        utils.issueStatusService.setNotLoaded(issue.id)
                                        FileUtils.deleteQuietly(
                                            EditionStorage.editionDir(
                                                context,
                                                issue.editionId
                                            )
                                        )
                                        logger.info { "Removed Edition ${issue.id}" }
                                    } catch (e: Exception) {
                                    }
                                }
                            }

                            else -> {
                                // Other issue types need no cleanup
                            }
                        }
                    }
            } catch (e: Exception) {
            } finally {
                // shutdown accepts no new tasks but lets queued ones finish; invoke returns
                // without waiting for them.
                threadPoolExecutor.shutdown()
            }
        }
    }
}
