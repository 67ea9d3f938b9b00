/*
 * Pages lane issues out of the database: nextPage queries one page by the filter, and addResults
 * turns received pages into an IssuesSegment. Every instance registers itself weakly with a shared
 * ReloadTrigger, which calls load(force) on the segments still alive.
 */
package fi.hs.android.issues

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.issue.EditionLayoutData
import fi.hs.android.common.api.issue.FacsimileLayoutData
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.common.paging.PagedSegment
import fi.hs.android.database.Database
import fi.hs.android.database.boa.PagedLaneContent
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Delegate
import info.ljungqvist.yaol.Observable
import java.lang.ref.WeakReference

class IssuesSegmentAll(
    val db: Database,
    val issueDataFactory: IssueLayoutData.Factory,
    val filter: PagedLaneContent.Filter,
    val multiProductLane: Boolean,
    val facsimileDelegate: Delegate<FacsimileLayoutData, *>,
    val editionDelegate: Delegate<EditionLayoutData, *>,
    reloadTrigger: IssuesSegmentAll.ReloadTrigger) : PagedSegment<PagedLaneContent>() {

  override val loadMoreDelegate: BindingDelegate<PagedSegment.LoadMoreDelegateData, *> = LoadMoreDelegate
  override val loadingDelegate: BindingDelegate<Any, *> = LoadingDelegate

  init {
    synchronized(reloadTrigger) {
      // Under the trigger's lock, drops references whose segment has been collected and appends
      // this one. Weak references keep the trigger from holding segments in memory.
      reloadTrigger.segments = reloadTrigger.segments.filter { it.get() != null } + WeakReference<Loadable>(this)
    }
  }

  override fun nextPage(page: Int, limit: Int?): Observable<DbResult<PagedLaneContent>> =
      db.getPagedLaneContent(filter, page, limit)

  override fun addResults(tx: SegmentTransaction, results: List<PagedLaneContent>) {
    // Issues of all received pages are concatenated in order into a single IssuesSegment per call.
    val issues = results.map { it.issues }.flatten()
    val issuesSegment = IssuesSegment(issueDataFactory, facsimileDelegate, editionDelegate, issues, multiProductLane)
    tx.addSegment(issuesSegment)
  }

  class ReloadTrigger {
    var segments: Collection<WeakReference<Loadable>> = emptyList()

    /**
     * Under the lock, keeps only live references. Mapping segment to reference merges duplicate
     * registrations of the same segment. The survivors are written back, and load runs on each
     * after the lock is released.
     */
    fun trigger(force: Boolean) =
        synchronized(this) {
          segments.mapNotNull { reference ->
            reference.get()?.let { it to reference }
          }.toMap().run {
            segments = values
            keys
          }
        }.forEach { it.load(force) }
  }
}
