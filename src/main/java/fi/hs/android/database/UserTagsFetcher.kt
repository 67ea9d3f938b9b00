/*
 * Returns the user's tags as an observable result for an optional URL, with the user-tags cache
 * control. A null URL yields an immutable NoUrl failure. A real URL is resolved through the
 * network loader's storage by its string value, and a load starts straight away unless
 * avoidNetwork is set.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.UserTags

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class UserTagsFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<UserTags>> {
    override operator fun invoke(url: FinalUrl?): Observable<DbResult<UserTags>> {
        // getObservable runs first, then the eager load with false. Reloads pass their own flag to
        // load.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.userTagsCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable<UserTags>(
                        id = url.value,
                        type = UserTagsTypeToken().type,
                        reload = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
