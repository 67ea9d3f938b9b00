/*
 * Gives an observable map of quotes, keyed by String, for an optional URL, using the stock-ticker
 * cache control. When the URL is null, the result is an immutable NoUrl failure and no loader is
 * touched. Otherwise the storage observable for url.value is returned.
 */
package fi.hs.android.database

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.QuoteModel

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class QuotesFetcher(
        private val database: AbstractDatabase,
        private val avoidNetwork: Boolean
) : (FinalUrl?) -> Observable<DbResult<Map<String, QuoteModel>>> {
    override operator fun invoke(url: FinalUrl?): Observable<DbResult<Map<String, QuoteModel>>> {
        // Unless avoidNetwork is true, load(url, false, cacheControl) runs right after the
        // observable is obtained. The reload lambda forwards its own flag instead of false.
        return (if (url == null) null
        else database.networkLoader.let { networkLoader ->
            database.cacheControlLoader.stockTickerCacheControl().let { cacheControl ->
                networkLoader.observableStorage.getObservable<Map<String, QuoteModel>>(
                        id = url.value,
                        type = QuotesTypeToken().type,
                        reload = { networkLoader.load(url, it, cacheControl) }
                ).also { if (!avoidNetwork) networkLoader.load(url, false, cacheControl) }
            }
        }) ?: ImmutableObservable(DbResult.Failure.NoUrl)
    }
}
