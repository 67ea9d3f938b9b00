/*
 * Shows a paged list as a recycler segment. `pages` holds one observable per requested page, and
 * `observable` joins them into a `Data` made of every page's results and a `ShowMore` state taken
 * from the last page. `update` adds the results and then either a load-more row, a loading row or
 * nothing. A load-more tap appends `nextPage` to `pages`, which makes the join emit again.
 */
package fi.hs.android.common.paging

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.api.model.PagedContent
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.join
import info.ljungqvist.yaol.mutableObservable

abstract class PagedSegment<T : PagedContent> : Segment<PagedSegment.Data<T>>(), Loadable {

    sealed class ShowMore {
        data class Yes(val from: Int, val count: Int?) : ShowMore()
        object No : ShowMore()
        object Loading : ShowMore()
    }

    abstract val loadingDelegate: BindingDelegate<Any, *>
    abstract val loadMoreDelegate: BindingDelegate<LoadMoreDelegateData, *>

    data class Data<out T>(val results: List<T>, val showMore: ShowMore)
    data class LoadMoreDelegateData(val onLoadMore: () -> Unit)

    val pagesObservable = mutableObservable(emptyList<Observable<DbResult<T>>>(), emptyList())
    var pages: List<Observable<DbResult<T>>> by pagesObservable

    override val observable = pagesObservable.flatMap { list ->
        list.join { value ->
            val data = value.mapNotNull { it.toOption() }
            val lastPageResult = value.lastOrNull()
            // Example: with no pages yet this is Yes(0, null), so the first page loads from 0. A
            // success whose `next` is 20 gives Yes(20, count). A network error or not-ready gives
            // Loading, and anything else gives No.
            val showMore = when (lastPageResult) {
                null -> {
                    ShowMore.Yes(0, null)
                }
                is DbResult.Success -> {
                    val next = lastPageResult.value.next
                    if (next != null) {
                        ShowMore.Yes(next.toInt(), lastPageResult.value.count)
                    } else ShowMore.No
                }
                is DbResult.Failure.NetworkError, is DbResult.Failure.NotReady -> {
                    ShowMore.Loading
                }
                else -> ShowMore.No
            }
            Data(data, showMore)
        }
    }

    abstract fun nextPage(from: Int, count: Int?): Observable<DbResult<T>>

    abstract fun addResults(tx: Segment.SegmentTransaction, results: List<T>)

    override val update = { tx: Segment.SegmentTransaction, data: Data<T> ->
        addResults(tx, data.results)
        when (data.showMore) {
            is ShowMore.Yes -> {
                // Ensures the next page is requested only once per load-more item
                var hasRun = false
                val onLoadMore = {
                    if (!hasRun) {
                        hasRun = true
                        // Assigning a new list through the delegate makes `pagesObservable` emit,
                        // so the join now includes the new page.
                        pages += nextPage(data.showMore.from, data.showMore.count)
                    }
                }
                tx.add(loadMoreDelegate, LoadMoreDelegateData(onLoadMore))
            }
            is ShowMore.Loading -> {
                tx.add(loadingDelegate, 1)
            }
            is ShowMore.No -> {
            }
        }
        Unit
    }

    override fun load(reset: Boolean) {
        if (reset) {
            // With no pages, the last page is null, which brings back Yes(0, null) and loading
            // from the start.
            pages = emptyList()
        } else if (!reset) {
            pages.forEach { it.reload(reset) }
        }
    }
}
