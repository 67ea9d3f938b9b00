package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * Search page entries are keyed by url value and type; the first load and each refresh reuse one
 * cache control.
 */
internal class SearchPageFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<*>? {
    override operator fun invoke(url: FinalUrl?): Observable<*>? {
        // A null url gives NoUrl; avoidNetwork skips only the initial load started here.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.searchPageCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable(
                    primaryKey = url.value,
                    type = SearchPageTypeToken().type,
                    refresh = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
