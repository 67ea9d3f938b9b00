/*
 * Resolves a feed URL to an observable stored result. It registers a reload callback with the
 * storage and, unless the network is to be avoided, starts a load right away.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.FeedModel

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

// Looks up the stored feed for the URL and starts a load unless the network is to be avoided.
internal class FeedObservableLookup(private val database: AbstractDatabase,
                                    private val avoidNetwork: Boolean) :
        (FinalUrl?) -> Observable<DbResult<FeedModel>> {

    /**
     * A null URL yields a fixed NoUrl failure and loads nothing.
     */
    override fun invoke(url: FinalUrl?): Observable<DbResult<FeedModel>> = url?.let {
        database.networkLoader.let { loader ->
            val cacheControl = database.cacheControlLoader.feedCacheControl()
            // Storage is keyed by the URL string, and the TypeToken supplies FeedModel's reflected
            // type. The callback lets storage reload the same URL with the same cache settings.
            loader.observableStorage
                    .getObservable<FeedModel>(url.value,
                            object : TypeToken<FeedModel>() {}.type,
                            FeedLoadCallback(loader, url, cacheControl)).also {
                // When avoidNetwork is set, no load starts here; any later load depends on the
                // callback handed to storage.
                if (!avoidNetwork) {
                    loader.load(url, false, cacheControl)
                }
            }
        }
    } ?: ImmutableObservable(DbResult.Failure.NoUrl)
}
