/*
 * Connects the library UI's reading list to the favourite service, and the user's login state
 * decides every path. readingList reads the favourite state as guids. onDidUpdateReadingList
 * writes the whole list back and sends one analytics event per added or removed guid. When the
 * user is not logged in, the list reads as empty, updates are dropped and a login dialog is shown.
 * The empty-list placeholder then offers a button that opens direct login.
 */
package fi.hs.android.library

import android.content.Context
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.LibraryFavoriteService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeDialogs
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.database.Database
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.model.ReadingList
import fi.selbenix.booklibraryui.model.ReadingListHost
import fi.selbenix.common.Guid

fun readingListHost(
    controller: BookLibraryController,
    database: Database,
    network: Network,
    safe: Safe,
    settings: UnpersistedSettings,
    urlUtils: UrlUtils,
    context: Context,
    safeDialogs: SafeDialogs,
    analytics: Analytics,
    safeLoginManager: SafeLoginManager
): ReadingListHost = object : ReadingListHost {

    override fun emptyListPlaceholder(): ReadingListHost.EmptyListPlaceholderStrings {
        return if (safe.isLoggedInOrIsAnonymousUser()) {
            ReadingListHost.EmptyListPlaceholderStrings(
                description =
                    context.getString(R.string.libraryEmptyReadingListDescriptionLoggedIn),
                buttonTitle = null
            )
        } else {
            ReadingListHost.EmptyListPlaceholderStrings(
                description =
                    context.getString(R.string.libraryEmptyReadingListDescriptionNotLoggedIn),
                buttonTitle =
                    context.getString(R.string.libraryEmptyReadingListButtonNotLoggedIn)
            )
        }
    }

    // This is built once per host object and shared by readingList and onDidUpdateReadingList.
    val favoriteService: LibraryFavoriteService = createLibraryFavouriteService(
        controller,
        database,
        network,
        safe,
        settings,
        urlUtils,
        context
    )

    override fun onDidUpdateReadingList(list: ReadingList, oldReadingList: ReadingList?) {
        if (safe.isLoggedInOrIsAnonymousUser()) {
            // The full set of guid strings is written, not a diff, so duplicate guids collapse
            // into one.
            favoriteService.set(list.bookGuids.map { it.toString() }.toSet(), null)

            // Example: old [a, b] and new [b, c] give "added" c here and "removed" a below. With
            // no old list, every guid counts as added and none as removed.
            val addedBooks = list.bookGuids.minus(oldReadingList?.bookGuids ?: listOf())
            addedBooks.forEach { analytics.sendEvent("hskirjasto", "lisää-lukulistalle", it.toString()) }

            oldReadingList?.bookGuids?.minus(list.bookGuids)?.forEach {
                analytics.sendEvent("hskirjasto", "poista-lukulistalta", it.toString())
            }
        } else {
            // The update is not written to the favourite service.
            safeDialogs.showLoginRequiredDialog()
        }
    }

    override fun onEmptyListPlaceholderButtonClicked() {
        safeLoginManager.openLogin(context, SafeViewType.DirectLogin)
    }

    override fun readingList(): ReadingList {
        val books = if (safe.isLoggedInOrIsAnonymousUser()) {
            // Stored strings that newGuid cannot turn into a guid are silently left out.
            favoriteService.state.asSequence()
                .mapNotNull(Guid.Companion::newGuid)
                .toList()
        } else {
            listOf<Guid>()
        }

        return ReadingList(books)
    }
}
