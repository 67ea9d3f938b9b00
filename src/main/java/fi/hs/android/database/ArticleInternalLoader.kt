/*
 * Loads article data of type T for a possibly null URL, using the article cache policy. A null URL
 * gives a fixed NoUrl failure. Otherwise the value is observed from the network loader's storage,
 * keyed by the URL string and read through ArticleInternalTypeToken, and the storage gets a reload
 * callback. Unless avoidNetwork is true, a non-forced load also starts at once.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class ArticleInternalLoader<T>(
    private val database: AbstractDatabase,
    private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<T>> {

    override fun invoke(url: FinalUrl?): Observable<DbResult<T>> = when (url) {
        null -> ImmutableObservable(DbResult.Failure.NoUrl)
        else -> with(database) {
            val cacheControl = cacheControlLoader.articleCacheControl()
            networkLoader.observableStorage
                .getObservable<T>(url.value, ArticleInternalTypeToken().type) { force ->
                    networkLoader.load(url, force, cacheControl)
                }
                // Refreshes from the network unless the caller prefers cached data.
                .also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
        }
    }
}
