/*
 * Binding step that never touches the loading view and asks the paged data to load more on every
 * bind.
 */
package fi.hs.android.news

import fi.hs.android.common.paging.PagedSegment
import fi.hs.android.news.databinding.NewsShowMoreLoadingBinding

object LoadMoreDelegateBind : (NewsShowMoreLoadingBinding, PagedSegment.LoadMoreDelegateData) -> Unit {
    override fun invoke(binding: NewsShowMoreLoadingBinding, value: PagedSegment.LoadMoreDelegateData) {
        value.onLoadMore()
    }
}
