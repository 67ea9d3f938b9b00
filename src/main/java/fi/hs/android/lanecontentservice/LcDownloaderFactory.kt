/*
 * Maps an issue to a downloader. The Facsimile branch builds a FacsimileDownloader with only the
 * facsimile opener, and the EditionData branch builds an EditionDownloader with the whole opener
 * holder, database, status service and content utilities. The factory only holds these
 * dependencies.
 */
package fi.hs.android.lanecontentservice

import android.content.Context
import fi.hs.android.common.api.issue.IssueStatusService
import fi.hs.android.common.api.model.EditionData
import fi.hs.android.common.api.model.Facsimile
import fi.hs.android.common.api.model.Issue
import fi.hs.android.database.EditionDatabase
import fi.hs.android.lanecontentservice.edition.EditionDownloader
import fi.hs.android.lanecontentservice.facsimile.FacsimileDownloader
import fi.hs.android.lanecontentservice.facsimile.FacsimileManager
import fi.hs.android.lanecontentservice.listener.LcDownloaderListenerHolder
import fi.hs.android.lanecontentservice.open.LcOpenerHolder

class LcDownloaderFactory(
    val context: Context,
    val facsimileManager: FacsimileManager,
    val db: EditionDatabase,
    val statusService: IssueStatusService,
    val editionContentUtils: EditionContentUtils
) {
    /**
     * Every call returns a new instance, which lets LcDownloadHandler build a throwaway downloader
     * just to call delete.
     */
    fun newDownloader(
        issue: Issue,
        holder: LcDownloaderListenerHolder,
        openerHolder: LcOpenerHolder
    ): LcDownloader {
        return issue.letByType(
            { facsimile: Facsimile ->
                FacsimileDownloader(facsimileManager, holder, openerHolder.facsimileOpener, facsimile)
            },
            { edition: EditionData ->
                EditionDownloader(context, edition, holder, openerHolder, db, statusService, editionContentUtils)
            }
        )
    }
}
