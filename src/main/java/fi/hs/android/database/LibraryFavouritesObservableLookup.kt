/*
 * Maps a possibly null favourites URL to an observable stored result. It gives storage a callback
 * for reloading and, unless avoidNetwork is set, triggers a load right after obtaining the
 * observable.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.FavouriteBooks

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class LibraryFavouritesObservableLookup(
    private val database: AbstractDatabase,
    private val avoidNetwork: Boolean,
) : (FinalUrl?) -> Observable<DbResult<FavouriteBooks>> {

    /**
     * Without a URL the result is an immutable NoUrl failure and no loader is touched.
     */
    override fun invoke(url: FinalUrl?): Observable<DbResult<FavouriteBooks>> =
        url?.let {
            database.networkLoader.let { loader ->
                val cacheControl = database.cacheControlLoader.libraryFavouritesCacheControl()
                // The URL string is the storage key, and the TypeToken passes FavouriteBooks' full
                // type. The callback carries the favourites cache settings for later reloads.
                loader.observableStorage
                    .getObservable<FavouriteBooks>(
                        url.value,
                        object : TypeToken<FavouriteBooks>() {}.type,
                        LibraryFavouritesLoadCallback(loader, url, cacheControl)
                    ).also {
                        // The immediate load always passes false as its flag; avoidNetwork only
                        // decides whether it happens.
                        if (!avoidNetwork) {
                            loader.load(url, false, cacheControl)
                        }
                    }
            }
        } ?: ImmutableObservable(DbResult.Failure.NoUrl)
}
