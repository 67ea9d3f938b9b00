/*
 * Turns an optional URL into an observable of personal tags, read through the personal-tags cache
 * control. A null URL gives a fixed NoUrl failure. Otherwise the network loader's storage supplies
 * the observable, keyed by the URL string, and a load starts at once unless avoidNetwork is set.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.TagListWrapper

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class PersonalTagsFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<TagListWrapper>> {
    override operator fun invoke(url: FinalUrl?): Observable<DbResult<TagListWrapper>> {
        // The observable is obtained before the first load starts. Later reloads pass their
        // Boolean on to load, while the first load always passes false.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.personalTagsCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable<TagListWrapper>(
                        id = url.value,
                        type = PersonalTagsTypeToken().type,
                        reload = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
