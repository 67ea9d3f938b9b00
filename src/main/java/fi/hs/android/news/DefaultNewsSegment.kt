/*
 * Pages a page's news feed out of the database, keyed by the current feed page's URL. The URL is
 * kept in a mutable field, which a subscription updates before triggering a full reload through
 * the base class. Every page request then reads that field.
 */
package fi.hs.android.news

import com.fenravo.android.extensions.noOp1
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.database.Database
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription

class DefaultNewsSegment(
        val db: Database,
        provider: SegmentProvider,
        pageObservable: Observable<RemoteConfig.Page.FeedPage?>,
        sourceBuilder: ArticleSource.Builder,
        pageSize: Int,
        callback: (String) -> Unit) : PagedNewsSegment(provider, pageObservable, sourceBuilder, pageSize, callback, noOp1) {

    var pageUrl = pageObservable.value?.url
    private val pageSubscription: Subscription = pageObservable
            .map { it?.url }
            .onChange {
                // The URL is stored before `load(true)` so that pages fetched by the reload
                // already use the new URL.
                pageUrl = it
                load(true)
            }

    /**
     * A null URL, from a missing page or a page without one, yields a failed result instead of a
     * database query.
     */
    override fun nextPage(page: Int, count: Int?): Observable<DbResult<Feed>> = pageUrl?.let { db.getFeed(it, page, count) }
            ?: ImmutableObservable(DbResult.Failure.NoUrl)
}
