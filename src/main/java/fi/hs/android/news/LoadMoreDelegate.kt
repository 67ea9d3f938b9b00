package fi.hs.android.news

import fi.hs.android.common.paging.PagedSegment
import fi.hs.android.news.databinding.NewsShowMoreLoadingBinding
import fi.hs.android.recyclerviewsegment.BindingDelegateImpl

/**
 * The loading row at the end of a paged list; binding it asks for the next page.
 */
object LoadMoreDelegate :
    BindingDelegateImpl<PagedSegment.LoadMoreDelegateData, NewsShowMoreLoadingBinding>(LoadMoreDelegateInflater, LoadMoreDelegateBind)
