/*
 * Supplies suggested tags as an observable TagListWrapper result for an optional URL, under the
 * suggested-tags cache control. A null URL gives an unchanging NoUrl failure. For other URLs, the
 * network loader's storage returns the observable keyed by the URL string, and an immediate load
 * is triggered unless network use is avoided.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.TagListWrapper

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class SuggestedTagsFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<TagListWrapper>> {
    override operator fun invoke(url: FinalUrl?): Observable<DbResult<TagListWrapper>> {
        // A reload calls load with the flag it is given, while the initial load, done after the
        // observable exists, always uses false.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.suggestedTagsCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable<TagListWrapper>(
                        id = url.value,
                        type = SuggestedTagsTypeToken().type,
                        reload = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
