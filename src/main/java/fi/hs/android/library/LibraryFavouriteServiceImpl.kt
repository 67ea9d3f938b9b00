/*
 * Implements LibraryFavoriteService with no behaviour of its own, passing every constructor
 * argument on to UserStateServiceImpl, with handler and dbState swapped into the superclass's
 * order.
 */
package fi.hs.android.library

import android.content.Context

import com.fenravo.android.time.Duration

import fi.hs.android.common.api.LibraryFavoriteService
import fi.hs.android.common.api.UserStateService
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.database.UserStateServiceImpl

import info.ljungqvist.yaol.MutableObservable
import info.ljungqvist.yaol.Observable

/**
 * safe is kept as a private property as well as being passed to the superclass.
 */
@Suppress("ClassName")
class LibraryFavouriteServiceImpl(
    private val safe: Safe,
    context: Context,
    dbState: Observable<Set<String>>,
    handler: LibraryFavouriteHandler,
    storeInMemory: (String, Boolean, UserStateService.Result) -> Unit,
    isMagazineServiceActive: Observable<Boolean>,
    updateInterval: Duration,
    offlineRestoreDeadline: Duration?
) : UserStateServiceImpl(
    safe,
    context,
    handler,
    dbState,
    storeInMemory,
    isMagazineServiceActive,
    updateInterval,
    offlineRestoreDeadline
), LibraryFavoriteService
