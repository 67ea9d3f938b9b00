/*
 * Builds the all-papers ArchiveSegment once selfReference supplies a handle to the segment being
 * built. Content, reload and loading come from the database's archive page and its loading flag,
 * and analytics are mapped from the archive. A fresh anchor holder is made on each call and shared
 * only with the papers builder. Clearing the anchor therefore stops further scrolls for this
 * segment alone.
 */
package fi.hs.android.issues.archive

import com.fenravo.android.Reference
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.database.Database
import fi.hs.android.database.boa.PapersArchive
import fi.hs.android.issues.IssuesSegmentAll
import info.ljungqvist.yaol.SelfReference
import kotlin.jvm.internal.Ref

internal class ArchiveSegmentFactory(
        private val anchor: String?,
        private val db: Database,
        private val issueDataFactory: IssueLayoutData.Factory,
        private val reloadTrigger: IssuesSegmentAll.ReloadTrigger,
        private val setOnScrollToListener: Reference<((Int) -> Unit)?>
) : (SelfReference<ArchiveSegment<PapersArchive?>>) -> ArchiveSegment<PapersArchive?> {

    override fun invoke(selfReference: SelfReference<ArchiveSegment<PapersArchive?>>): ArchiveSegment<PapersArchive?> {
        // Mutable so that ScrollToAnchor can null it after the first successful scroll.
        val anchorVar = Ref.ObjectRef<String?>().apply { element = anchor }
        val archivePage = db.archivePage
        val archiveObservable = archivePage.observable()
        // Each page result carries its own reload function, so reload follows the latest result.
        val reload = archivePage.map(ReloadOf)
        val loading = db.isArchivePageLoading
        val analyticsMetadataObservable = archiveObservable.map(AnalyticsOf)
        val papersBuilder = ArchivePapersBuilder(
            db, issueDataFactory, reloadTrigger, anchorVar, setOnScrollToListener, selfReference)
        return ArchiveSegment(
            archiveObservable, reload, loading, analyticsMetadataObservable, papersBuilder)
    }
}
