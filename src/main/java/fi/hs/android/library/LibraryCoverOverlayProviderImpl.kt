/*
 * Supplies the overlay for the weekly book's cover, made of a title and a plural "time left" text
 * counted in days. The weeklyBook observable combines the weekly-book entitlement with the library
 * fragment's visibility. It reads the weekly book from the database only when both are true, and
 * otherwise holds DbResult.Failure.NoUrl. overlayForBookCover reads that observable's current
 * value on each call, so it gives null whenever that value yields no book.
 */
package fi.hs.android.library

import android.content.Context

import com.fenravo.android.time.Timestamp
import com.fenravo.android.time.milliseconds

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.toOption
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.database.Database
import fi.hs.android.database.boa.WeeklyBook
import fi.selbenix.booklibraryui.BookCoverOverlayProvider
import fi.selbenix.common.Guid

import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * Where the weekly book's cover gets its overlay: every place that shows books.
 */
private val coverOverlayTypes = setOf(
    BookCoverOverlayProvider.Type.FEATURED_BOOK,
    BookCoverOverlayProvider.Type.FEATURED_BOOK_LIST_ITEM,
    BookCoverOverlayProvider.Type.LIBRARY_LIST_ITEM,
    BookCoverOverlayProvider.Type.CATEGORY_LIST_ITEM,
    BookCoverOverlayProvider.Type.SEARCH_LIST_ITEM,
    BookCoverOverlayProvider.Type.BOOK_DETAILS,
)

/**
 * Factory that exposes the provider only as its BookCoverOverlayProvider interface and reorders
 * the arguments into the constructor's order.
 */
fun coverOverlayProvider(
    context: Context,
    db: Database,
    userEntitlements: UserEntitlements,
    unpersistedSettings: UnpersistedSettings,
): BookCoverOverlayProvider = LibraryCoverOverlayProviderImpl(userEntitlements, unpersistedSettings, db, context)

@Suppress("ClassName")
class LibraryCoverOverlayProviderImpl(
    entitlements: UserEntitlements,
    settings: UnpersistedSettings,
    database: Database,
    private val context: Context
) : BookCoverOverlayProvider {

    // Recomputed when either input changes, so while access is denied or the library is hidden no
    // database query is made.
    val weeklyBook: Observable<DbResult<WeeklyBook>> =
        entitlements.canAccessWeeklyBookObservable
            .join(settings.libraryFragmentVisibilityObservable) { canAccess, visible -> canAccess && visible }
            .flatMap {
                if (it) {
                    database.getLibraryWeeklyBook()
                } else {
                    ImmutableObservable<DbResult<WeeklyBook>>(DbResult.Failure.NoUrl)
                }
            }

    override fun overlayForBookCover(
        guid: Guid,
        type: BookCoverOverlayProvider.Type
    ): BookCoverOverlayProvider.Description? {
        // Any missing piece gives no overlay: no current weekly book, no book id or no expiry.
        val current = weeklyBook.value.toOption() ?: return null
        val bookId = current.bookId ?: return null
        val expiresAt = current.expires ?: return null
        // Only the weekly book's own cover gets the overlay, and only in one of the listed places
        // and with a non-zero expiry.
        return current
            .takeIf { guid == Guid.newGuid(bookId) }
            ?.takeIf { type in coverOverlayTypes }
            ?.takeIf { expiresAt != 0L }
            ?.let { weekly ->
                val now = Timestamp.AbsoluteTime.now()
                val expires = Timestamp.AbsoluteTime.create(weekly.expires ?: 0L)
                // require throws IllegalArgumentException when the two times come from different
                // time sources, whose difference would mean nothing.
                require(now.timeSource == expires.timeSource) { "not same time source in $now and $expires" }
                // Only books that have not yet expired get an overlay
                val expiresIn = (expires.timestampMs - now.timestampMs).milliseconds.takeIf { it.value >= 0L }
                // A null expiresIn skips the rest and the method returns null.
                expiresIn?.let {
                    val days = it.timeUnit.toDays(it.value).toInt()
                    // The same days value picks the plural form and fills the format placeholder,
                    // so the wording and the number agree.
                    val string = context.resources.getQuantityString(
                        R.plurals.libraryWeeklyBookCoverDescriptionTimeLeft,
                        days
                    ).format(days)
                    BookCoverOverlayProvider.Description(
                        context.getString(R.string.libraryWeeklyBookCoverTitle),
                        string
                    )
                }
            }
    }
}
