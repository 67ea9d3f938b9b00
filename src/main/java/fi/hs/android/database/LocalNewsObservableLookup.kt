/*
 * Returns an observable of stored local news for a URL. It registers a reload callback with
 * storage and, unless avoidNetwork is set, kicks off a network load straight away.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.LocalNews

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class LocalNewsObservableLookup(private val database: AbstractDatabase,
                                         private val avoidNetwork: Boolean) :
        (FinalUrl?) -> Observable<DbResult<LocalNews>> {

    /**
     * A missing URL short-circuits to an immutable NoUrl failure.
     */
    override fun invoke(url: FinalUrl?): Observable<DbResult<LocalNews>> = url?.let {
        database.networkLoader.let { loader ->
            val cacheControl = database.cacheControlLoader.localNewsCacheControl()
            // The URL string keys the storage, and the TypeToken gives LocalNews' reflected type.
            // The callback reloads with the same cache settings.
            loader.observableStorage
                    .getObservable<LocalNews>(url.value,
                            object : TypeToken<LocalNews>() {}.type,
                            LocalNewsLoadCallback(loader, url, cacheControl)).also {
                // The immediate load always uses false as its flag.
                if (!avoidNetwork) {
                    loader.load(url, false, cacheControl)
                }
            }
        }
    } ?: ImmutableObservable(DbResult.Failure.NoUrl)
}
