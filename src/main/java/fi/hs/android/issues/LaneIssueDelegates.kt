package fi.hs.android.issues

import fi.hs.android.common.paging.PagedSegment
import fi.hs.android.issues.databinding.PapersShowMoreLoadingBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

object LoadMoreDelegate :
        BindingDelegate<PagedSegment.LoadMoreDelegateData, PapersShowMoreLoadingBinding>(
            PapersShowMoreLoadingBinding::inflate,
            { _, value ->
                logger.debug { "load:" }
                /**
                 * Binding this row is what requests the next page, so every rebind calls
                 * onLoadMore again.
                 */
                value.onLoadMore()
            })
