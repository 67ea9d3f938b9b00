/*
 * Looks up the stored weekly book for a URL as an observable. It hands storage a reload callback
 * and, unless the network is to be avoided, starts a load immediately.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.WeeklyBook

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class LibraryWeeklyBookObservableLookup(
    private val database: AbstractDatabase,
    private val avoidNetwork: Boolean,
) : (FinalUrl?) -> Observable<DbResult<WeeklyBook>> {

    /**
     * A null URL produces an unchanging NoUrl failure.
     */
    override fun invoke(url: FinalUrl?): Observable<DbResult<WeeklyBook>> =
        url?.let {
            database.networkLoader.let { loader ->
                val cacheControl = database.cacheControlLoader.libraryWeeklyCacheControl()
                // Storage is keyed by url.value, and the TypeToken carries WeeklyBook's reflected
                // type. The callback reuses the weekly cache settings fetched once here.
                loader.observableStorage
                    .getObservable<WeeklyBook>(
                        url.value,
                        object : TypeToken<WeeklyBook>() {}.type,
                        LibraryWeeklyBookLoadCallback(loader, url, cacheControl)
                    ).also {
                        // The load starts after the observable is obtained and passes false as its
                        // flag.
                        if (!avoidNetwork) {
                            loader.load(url, false, cacheControl)
                        }
                    }
            }
        } ?: ImmutableObservable(DbResult.Failure.NoUrl)
}
