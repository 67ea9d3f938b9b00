/*
 * Wires up the library favourite service. The login state, combined with whether the library
 * endpoint is configured, gives the active flag, which switches the favourites between the
 * database and a not-ready failure. Those favourites feed both the handler and the service's set
 * of book ids. The service also gets the foreground flag, a 15-minute update interval and no
 * offline restore deadline.
 */
package fi.hs.android.library

import android.content.Context
import com.fenravo.android.time.minutes
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.LibraryFavoriteService
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.database.Database
import fi.hs.android.database.boa.FavouriteBooks
import fi.selbenix.booklibraryui.BookLibraryController
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging

/**
 * File-level logger of this file.
 */
private val logger = KotlinLogging.logger {}

/**
 * The user's favourite books (the reading list), kept in step with the backend while the user is
 * logged in and the library endpoints are configured.
 */
@Suppress("UNCHECKED_CAST")
internal fun createLibraryFavouriteService(
    controller: BookLibraryController,
    database: Database,
    network: Network,
    safe: Safe,
    settings: UnpersistedSettings,
    urlUtils: UrlUtils,
    context: Context,
): LibraryFavoriteService {
    val activeObservable = safe.isLoggedInObservable.map(FavouriteActiveMapper(context))
    // The cast is unchecked because FavouritesMapper returns Observable<*>.
    val favourites = activeObservable.flatMap(FavouritesMapper(database)) as Observable<DbResult<FavouriteBooks>>
    return LibraryFavouriteServiceImpl(
        safe,
        context,
        favourites.map { it.toOption()?.books.orEmpty().toSet() },
        LibraryFavouriteHandler(controller, activeObservable, favourites, network, urlUtils),
        { id, enabled, result -> logger.debug { "favourite $id set to $enabled: $result" } },
        settings.inForegroundObservable,
        15.minutes,
        null,
    )
}
