package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * Tag lanes use the feed cache control for both the first load and refreshes, keyed by url value
 * and type.
 */
internal class TagLaneFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<*>? {
    override operator fun invoke(url: FinalUrl?): Observable<*>? {
        // A null url gives NoUrl; avoidNetwork suppresses only the initial load, not refresh.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.feedCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable(
                        primaryKey = url.value,
                        type = TagLaneTypeToken().type,
                        refresh = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
