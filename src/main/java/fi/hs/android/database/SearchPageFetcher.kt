/*
 * Fetches a search page as an observable FeedModel result for an optional URL, using the
 * search-page cache control. A missing URL becomes a constant NoUrl failure. Any other URL maps to
 * the storage observable with id url.value, and a network load follows unless avoidNetwork is set.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.FeedModel

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class SearchPageFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<FeedModel>> {
    override operator fun invoke(url: FinalUrl?): Observable<DbResult<FeedModel>> {
        // The first load, run after getObservable returns, passes false. The reload lambda hands
        // its argument straight to load with the same URL and cache control.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.searchPageCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable<FeedModel>(
                    id = url.value,
                    type = SearchPageTypeToken().type,
                    reload = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
