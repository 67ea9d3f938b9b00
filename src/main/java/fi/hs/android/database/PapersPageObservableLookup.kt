/*
 * Fetches the raw papers page for a URL as an observable from storage. It registers a reload
 * callback and, unless avoidNetwork is set, starts a load right away.
 */
package fi.hs.android.database

import com.google.gson.reflect.TypeToken

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.network.FinalUrl
import fi.hs.android.database.boa.PapersRaw

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

internal class PapersPageObservableLookup(
    private val database: AbstractDatabase,
    private val avoidNetwork: Boolean,
) : (FinalUrl?) -> Observable<DbResult<PapersRaw>> {

    /**
     * A null URL yields an immutable NoUrl failure.
     */
    override fun invoke(url: FinalUrl?): Observable<DbResult<PapersRaw>> =
        url?.let {
            database.networkLoader.let { loader ->
                val cacheControl = database.cacheControlLoader.editionPageCacheControl()
                // Like paged lane content, this uses the edition page cache settings, keyed by the
                // URL string, with the TypeToken giving PapersRaw's type.
                loader.observableStorage
                    .getObservable<PapersRaw>(
                        url.value,
                        object : TypeToken<PapersRaw>() {}.type,
                        PapersPageLoadCallback(loader, url, cacheControl)
                    ).also {
                        // The immediate load passes false and runs only when avoidNetwork is
                        // false.
                        if (!avoidNetwork) {
                            loader.load(url, false, cacheControl)
                        }
                    }
            }
        } ?: ImmutableObservable(DbResult.Failure.NoUrl)
}
