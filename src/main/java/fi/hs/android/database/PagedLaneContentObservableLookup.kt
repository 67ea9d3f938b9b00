/*
 * Provides the raw paged lane content for a URL as an observable from storage. It attaches a
 * reload callback and, unless the network is to be avoided, starts a load immediately.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.PagedLaneContentRaw

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class PagedLaneContentObservableLookup(
    private val database: AbstractDatabase,
    private val avoidNetwork: Boolean,
) : (FinalUrl?) -> Observable<DbResult<PagedLaneContentRaw>> {

    /**
     * A null URL gives an immutable NoUrl failure and starts nothing.
     */
    override fun invoke(url: FinalUrl?): Observable<DbResult<PagedLaneContentRaw>> =
        url?.let {
            database.networkLoader.let { loader ->
                val cacheControl = database.cacheControlLoader.editionPageCacheControl()
                // The edition page cache settings serve here, and the URL string keys storage. The
                // TypeToken passes PagedLaneContentRaw's reflected type.
                loader.observableStorage.getObservable<PagedLaneContentRaw>(
                    url.value,
                    object : TypeToken<PagedLaneContentRaw>() {}.type,
                    PagedLaneContentLoadCallback(loader, url, cacheControl)
                ).also {
                    // The load starts only when avoidNetwork is false, and it passes false as its
                    // flag.
                    if (!avoidNetwork) {
                        loader.load(url, false, cacheControl)
                    }
                }
            }
        } ?: ImmutableObservable(DbResult.Failure.NoUrl)
}
