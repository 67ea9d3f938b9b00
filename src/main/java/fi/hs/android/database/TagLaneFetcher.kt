/*
 * Loads a tag lane as an observable result for an optional URL, reusing the feed cache control. A
 * null URL gives a fixed NoUrl failure. Otherwise the storage observable keyed by url.value is
 * returned, after an initial network load unless avoidNetwork is true.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.TagLane

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class TagLaneFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<TagLane>> {
    override operator fun invoke(url: FinalUrl?): Observable<DbResult<TagLane>> {
        // The reload callback forwards its flag to load, while the eager load passes false and is
        // skipped entirely when avoidNetwork is set.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.feedCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable<TagLane>(
                        id = url.value,
                        type = TagLaneTypeToken().type,
                        reload = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
