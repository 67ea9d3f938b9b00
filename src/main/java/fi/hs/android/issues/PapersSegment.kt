/*
 * Builds the papers page list as a Segment whose update turns the latest Papers value into child
 * segments and rows. When papers are present, update adds, in order, an optional edition-cover
 * news segment, one lane per paper, and three archive links. A null value adds nothing. Every lane
 * shares one reload trigger, which the fragment fires from load().
 */
package fi.hs.android.issues

import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.providers.IssuesArchiveTab
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.database.Database
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.database.boa.Papers
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.ImmutableObservable

class PapersSegment(
    db: Database,
    segmentProvider: SegmentProvider,
    issueDataFactory: IssueLayoutData.Factory
) : Segment<Papers?>() {
    /**
     * This is the database result for the papers page. It is public so that the fragment can
     * reload it directly.
     */
    val papers: Observable<DbResult<Papers>> = db.getPapersPage()

    /**
     * One instance is shared by every lane built in update, so a single trigger call reaches all
     * of them.
     */
    val reloadTrigger = IssuesSegmentAll.ReloadTrigger()

    override val observable = papers.observable()

    override val update: (SegmentTransaction, Papers?) -> Unit = { transaction, papers ->
        if (papers == null) {
            // Not yet loaded, ignore
        } else {
            // The cover is optional. When it exists, it is wrapped as a one-item feed and placed
            // before the lanes. createNewsSegment may return null, and in that case no cover
            // segment is added.
            papers.editionCover?.let { cover ->
                val segment = segmentProvider.createNewsSegment(ImmutableObservable(Feed.ofItems(listOf(cover))),
                    ImmutableObservable(null),
                    ArticleSource.Builder.OTHER(),
                    R.dimen.match_parent,
                    {})
                if (segment != null) {
                    transaction.addSegment(segment)
                }
            }

            // Each paper becomes an IssuesSegmentAll filtered by that paper, with the other filter
            // fields null. It is wrapped in PaperData together with the paper's title, collection
            // and hash code.
            papers.papers.map { paper ->
                IssuesSegmentAll(db,
                    issueDataFactory,
                    PagedLaneContent.Filter(paper, null, null, null),
                    multiProductLane = true,
                    facsimileDelegate = FacsimileFixedHeightDelegate,
                    editionDelegate = EditionFixedHeightDelegate,
                    reloadTrigger = reloadTrigger
                ).let { segment ->
                    PaperData(segment, paper.title, paper.collection, true, paper.hashCode())
                }
            }.forEach { data ->
                transaction.add(PaperLaneDelegate, data)
            }

            // The archive links always follow the lanes, in the order all, loaded, filtered, and
            // each is paired with its IssuesArchiveTab.
            transaction.add(PageLinkDelegate, PageLinkDelegate.data(R.string.issues_archive_all_link, R.string.issues_archive_all_description, IssuesArchiveTab.ALL))
            transaction.add(PageLinkDelegate, PageLinkDelegate.data(R.string.issues_archive_loaded_link, R.string.issues_archive_loaded_description, IssuesArchiveTab.LOADED))
            transaction.add(PageLinkDelegate, PageLinkDelegate.data(R.string.issues_archive_filtered_link, R.string.issues_archive_filtered_description, IssuesArchiveTab.FILTERED))
        }
    }
}
