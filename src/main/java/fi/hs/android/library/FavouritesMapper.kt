/*
 * Chooses the favourites source from the active flag: the database's library favourites when
 * active, otherwise a fixed observable that only ever holds DbResult.Failure.NotReady.
 */
package fi.hs.android.library

import fi.hs.android.common.api.db.DbResult
import fi.hs.android.database.Database

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

class FavouritesMapper(private val db: Database) : Function1<Boolean, Observable<*>> {

    override fun invoke(active: Boolean): Observable<*> = if (active) {
        db.getLibraryFavourites()
    } else {
        ImmutableObservable(DbResult.Failure.NotReady)
    }
}
