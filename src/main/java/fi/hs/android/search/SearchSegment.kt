/*
 * Shows database search results as a paged news list, driven by a stream of query strings in which
 * anything shorter than two characters becomes a null query. Each query change stores the query
 * and reloads the list. The first page of 50 items is also fetched on its own, to derive a
 * SearchResults state and to send an analytics section view. Later pages come from nextPage, which
 * reads the stored query field.
 */
package fi.hs.android.search

import com.fenravo.android.extensions.noOp1
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.database.Database
import fi.hs.android.database.SearchParams
import fi.hs.android.news.PagedNewsSegment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class SearchSegment(
    analytics: Analytics,
    val db: Database,
    provider: SegmentProvider,
    pages: Observable<out RemoteConfig.Page>,
    articleSourceBuilder: ArticleSource.Builder,
    startPage: Int,
    queries: Observable<String>,
    onResult: (String) -> Unit
) : PagedNewsSegment(
    provider,
    pages,
    articleSourceBuilder,
    startPage,
    onResult,
    noOp1
) {

    // Queries shorter than two characters are treated as no query
    val queryObservable = queries
        .map { searchQuery ->
            if (searchQuery.length < 2) null
            else searchQuery
        }

    var query: String? = queryObservable.value

    private val querySubscription = queryObservable.onChange { query ->
        this.query = query
        // The field is set before reloading so that nextPage, which reads it, uses the new query.
        load(true)
    }

    /**
     * NotReady carries the database failure, Empty is a successful search with no items, and
     * NoResults means there is no query at all.
     */
    sealed class SearchResults {
        data class NotReady(val failure: DbResult.Failure) : SearchResults()
        object Empty : SearchResults()
        object Results : SearchResults()
        object NoResults : SearchResults()
    }

    val firstPage: Observable<DbResult<Feed>?> = queryObservable
        .flatMapNullable { query ->
            if (query == null) null
            else db.getSearchPage(SearchParams(query, 0, 50))
        }

    val pageEntry: Observable<SearchResults> = firstPage
        .map { firstPage ->
            when (firstPage) {
                // Null only when the query is null, so for input "a" no search runs and the state
                // is NoResults.
                null -> SearchResults.NoResults
                is DbResult.Failure -> SearchResults.NotReady(firstPage)
                is DbResult.Success -> {
                    if (firstPage.value.items.isEmpty()) SearchResults.Empty
                    else SearchResults.Results
                }
            }
        }

    private val analyticsSubscription = firstPage
        .map { firstPage ->
            firstPage?.toOption()?.analyticsMetadata
        }
        .runAndOnChange { metaData ->
            getActivity()?.let { activity ->
                if (metaData != null) {
                    // Sent only when an activity is present and the first page has analytics
                    // metadata; a null first page gives null metadata and sends nothing.
                    analytics.sendSectionView(
                        activity,
                        metaData,
                        EventType.Appear
                    )
                }
            }
        }

    override fun nextPage(page: Int, pageSize: Int?): Observable<out DbResult<Feed>> {
        val query = query
        // Without a query, no search is made and an immediate NoUrl failure is returned.
        return if (query == null) ImmutableObservable(DbResult.Failure.NoUrl)
        else db.getSearchPage(SearchParams(query, page, 50))
    }
}
