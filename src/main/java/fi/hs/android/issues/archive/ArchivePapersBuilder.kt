/*
 * Fills a segment transaction with one lane per paper of the archive. Each lane is backed by its
 * own IssuesSegmentAll, filtered to that paper alone. While an anchor is still pending and a
 * scroll listener is set, it also hands a ScrollToAnchor task to runInUi. That task scrolls to the
 * lane whose collection matches the anchor and then clears the shared anchor, so later rebuilds do
 * not scroll again.
 */
package fi.hs.android.issues.archive

import com.fenravo.android.Reference
import com.fenravo.android.runInUi
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.database.Database
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.PapersArchive
import fi.hs.android.issues.EditionFixedHeightDelegate
import fi.hs.android.issues.FacsimileFixedHeightDelegate
import fi.hs.android.issues.IssuesSegmentAll
import fi.hs.android.issues.PaperData
import fi.hs.android.issues.PaperLaneDelegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.SelfReference
import kotlin.jvm.internal.Ref

/**
 * anchorVar is shared with the ScrollToAnchor tasks started here, which null it once a lane is
 * found. selfReference points at the segment this builder fills.
 */
internal class ArchivePapersBuilder(
        private val db: Database,
        private val issueDataFactory: IssueLayoutData.Factory,
        private val reloadTrigger: IssuesSegmentAll.ReloadTrigger,
        private val anchorVar: Ref.ObjectRef<String?>,
        private val setOnScrollToListener: Reference<((Int) -> Unit)?>,
        private val selfReference: SelfReference<ArchiveSegment<PapersArchive?>>
) : (Segment.SegmentTransaction, PapersArchive?) -> Unit {

    override fun invoke(transaction: Segment.SegmentTransaction, papersArchive: PapersArchive?) {
        // A null archive, or a null paper list, returns before any row is added.
        val papers = papersArchive?.papers ?: return
        val paperDatas = papers.map { paper ->
            val pagedLaneContentFilter = PagedLaneContent.Filter(paper, null, null, null)
            val issuesSegment = IssuesSegmentAll(
                db, issueDataFactory, pagedLaneContentFilter, false, FacsimileFixedHeightDelegate,
                EditionFixedHeightDelegate, reloadTrigger
            )
            PaperData(
                issuesSegment, paper.title, paper.collection, false,
                paper.hashCode()
            )
        }
        // The scroll is tried only while anchorVar is non-null and a listener is present.
        anchorVar.element?.let { anchor ->
            setOnScrollToListener.value?.let { next ->
                runInUi(ScrollToAnchor(paperDatas, anchor, selfReference, anchorVar, next))
            }
        }
        // Lanes are added in the archive's paper order, the same list ScrollToAnchor searches.
        paperDatas.forEach { paperData ->
            transaction.add(PaperLaneDelegate, paperData)
        }
    }
}
