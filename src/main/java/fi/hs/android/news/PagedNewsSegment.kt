/*
 * Base for paged news lists: each loaded page of Feed results becomes one news segment built by
 * the segment provider. Every load request also goes to the constructor's load callback. Loading
 * and load-more rows use fixed delegates.
 */
package fi.hs.android.news

import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.paging.PagedSegment
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging

abstract class PagedNewsSegment(
    val segmentProvider: SegmentProvider,
    val page: Observable<RemoteConfig.Page?>,
    val articleSource: ArticleSource.Builder,
    val layoutWidth: Int,
    val onTeaserClicked: (String) -> Unit,
    private val load: (reset: Boolean) -> Unit
) : PagedSegment<Feed>() {

    override val loadingDelegate: BindingDelegate<Any, *> = LoadingDelegate
    override val loadMoreDelegate: BindingDelegate<PagedSegment.LoadMoreDelegateData, *> = LoadMoreDelegate

    override fun addResults(
        transaction: Segment.SegmentTransaction,
        results: List<Feed>
    ) {
        // Each Feed is wrapped in a fixed observable and shares the page, article source, width
        // and click handler. Segments are added in result order.
        results.map {
            segmentProvider.createNewsSegment(
                ImmutableObservable(it),
                page,
                articleSource,
                layoutWidth,
                onTeaserClicked
            )
        }.forEach { transaction.addSegment(it) }
    }

    override fun load(reset: Boolean) {
        // The base class handles the request first, then the same reset flag is passed to the load
        // callback.
        super.load(reset)
        load.invoke(reset)
    }
}

private val logger = KotlinLogging.logger {}
