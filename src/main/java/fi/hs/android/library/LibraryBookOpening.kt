/*
 * Acts as the library UI's BookOpening: it decides whether a book may be opened and reports each
 * started open to analytics. onWillOpenBook receives the library's proposed policy and answers
 * through its callback, either passing that policy on or replacing it with ALLOW or a host denial.
 * The answer depends on library access and the user's stored weekly book, and some cases show a
 * dialog first. The weekly book is loaded from the database only while the user may access the
 * weekly book but not the library, and the library fragment is visible. Choosing a new weekly book
 * posts to a server URL, and a successful response reloads the database entry.
 */
package fi.hs.android.library

import com.fenravo.android.extensions.noOp1
import com.fenravo.android.readOnlyProperty
import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.SafeDialogs
import fi.hs.android.common.api.db.DbResult
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.db.reload
import fi.hs.android.common.api.network.Network
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.network.async
import fi.hs.android.common.api.network.finalUrl
import fi.hs.android.common.api.network.pageParams
import fi.hs.android.common.network.post
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.database.Database
import fi.hs.android.database.boa.WeeklyBook
import fi.selbenix.booklibrary.library.Book
import fi.selbenix.booklibraryui.BookOpening
import fi.selbenix.booklibraryui.BookOpeningPolicy
import fi.selbenix.booklibraryui.BookOpeningPolicy.DenialReason
import fi.selbenix.booklibraryui.BookType
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging
import okhttp3.CacheControl
import okhttp3.Request

private val logger = KotlinLogging.logger {}

// A weekly book is recognised by the name of one of its book lists
private val Book.isWeeklyBook: Boolean
    get() = bookListNames.map { it.toLowerCase() }.contains("weeklybook")

/**
 * Here we knit together library fragments and how user can start reading books.
 * This includes that a) library can be accessed and b) weekly book can be opened.
 *
 * @see [BookOpening]
 */
class LibraryBookOpening(
    private val db: Database,
    private val analytics: Analytics,
    private val safeDialogs: SafeDialogs,
    userEntitlements: UserEntitlements,
    unpersistedSettings: UnpersistedSettings,
    private val network: Network,
    private val urlUtils: UrlUtils,
) : BookOpening {

    // Delegated to the library access observable, so every read goes through its property delegate
    // rather than a copy taken at construction.
    private val canAccessLibrary by userEntitlements.canAccessLibraryObservable

    // Combines the three observables into one load flag and switches between sources whenever the
    // flag changes. For example, with weekly access true, library access false and the fragment
    // hidden, the flag is false and no database query is made.
    private val weeklyBookEntry: Observable<DbResult<WeeklyBook>> = userEntitlements.canAccessWeeklyBookObservable
        .join(
            userEntitlements.canAccessLibraryObservable,
            unpersistedSettings.libraryFragmentVisibilityObservable,
        ) { canAccessWeeklyBook, canAccessLibrary, libraryFragmentVisibile ->
            // Load weekly book only when it can be accessed, library itself cannot, and the library fragment is visible
            canAccessWeeklyBook && !canAccessLibrary && libraryFragmentVisibile
        }
        .flatMap { shouldLoad ->
            if (shouldLoad) {
                db.getLibraryWeeklyBook()
            } else {
                // While loading is off, the entry holds a NoDataError failure instead of a
                // database result.
                ImmutableObservable<DbResult<WeeklyBook>>(DbResult.Failure.NoDataError { })
            }
        }
    // Read as a nullable value in both decision branches below, where null is handled as "not
    // loaded".
    val weeklyBook = weeklyBookEntry.observable()

    // Each path inside ends by invoking the callback exactly once, either synchronously or after a
    // dialog answer.
    override fun onWillOpenBook(book: Book, currentPolicy: BookOpeningPolicy, callback: (BookOpeningPolicy) -> Unit) {
        logger.debug { "onWillOpenBook $book $currentPolicy" }
        // Users with library access always get the proposed policy back. The weekly book rules
        // apply only to weekly-list books opened without library access, and every other book
        // passes unchanged.
        fun onAllow() {
            when {
                canAccessLibrary -> callback(currentPolicy)

                book.isWeeklyBook -> {
                    weeklyBook.value?.let { selectedWeeklyBook ->
                        when (selectedWeeklyBook.bookId) {
                            // With no weekly book chosen yet, the first weekly-list book opened
                            // becomes the weekly book. The save runs asynchronously, and the
                            // callback does not wait for it.
                            null -> {
                                logger.debug { "onAllow: no weekly book selected, saving current book as weekly book" }
                                saveWeeklyBook(book.guid.toString())
                                callback(currentPolicy)
                            }
                            book.guid.toString() -> {
                                logger.debug { "onAllow: ${book.guid} is the weekly book" }
                                callback(currentPolicy)
                            }
                            else -> {
                                logger.debug { "onAllow: not the weekly book (${book.guid}), prompt user" }
                                // Another weekly book is already chosen, so the user must confirm
                                // replacing it. Declining sends a cancel event and replaces the
                                // policy with a DENIED_BY_HOST denial.
                                safeDialogs.showChangeWeeklyBookDialog { yes ->
                                    if (yes) {
                                        saveWeeklyBook(book.guid.toString())
                                        callback(currentPolicy)
                                    } else if (!yes) {
                                        analytics.sendEvent("hskirjasto", "kirja-lataus-epäonnistui", "user-cancelled", book.title)
                                        callback(BookOpeningPolicy.deny(DenialReason.DENIED_BY_HOST))
                                    }
                                }
                            }
                        }
                    } ?: run {
                        logger.debug { "onAllow: weekly book not yet loaded, allow anyway and hope for best" }
                        callback(currentPolicy)
                    }
                }
                else -> callback(currentPolicy)
            }
        }

        fun onDeny(reason: DenialReason?) {
            // A null or unlisted reason falls to the empty branch, where the callback is never
            // invoked.
            when (reason) {
                // For NO_ACCESS and NO_TOKEN, a dialog is shown and the original denial is passed
                // back unchanged.
                DenialReason.NO_ACCESS -> {
                    logger.debug { "onDeny: no access" }
                    analytics.sendEvent("internals", "library-book-opening-no-access")
                    safeDialogs.showErrorDialog()
                    callback(currentPolicy)
                }
                DenialReason.NO_TOKEN -> {
                    logger.debug { "onDeny: not logged in" }
                    analytics.sendEvent("hskirjasto", "kirja-lataus-epäonnistui", "not-entitled", book.title)
                    safeDialogs.showLoginRequiredDialog()
                    callback(currentPolicy)
                }
                DenialReason.NO_ENTITLEMENTS -> {
                    // The chosen weekly book itself is opened despite missing entitlements. Any
                    // other weekly-list book gets the digi dialog, and all remaining books get the
                    // library-rights dialog. Both of those keep the denial.
                    weeklyBook.value?.let { weeklyBook ->
                        when {
                            weeklyBook.bookId == book.guid.toString() -> {
                                logger.debug { "onDeny: NO_ENTITLEMENTS -> acceptable because it is freely available weekly book" }
                                callback(BookOpeningPolicy.ALLOW)
                            }
                            book.isWeeklyBook -> {
                                logger.debug { "onDeny: NO_ENTITLEMENTS -> not entitled for book, but it has been provided already. probably digi rights have expired" }
                                analytics.sendEvent("hskirjasto", "kirja-lataus-epäonnistui", "not-entitled", book.title)
                                safeDialogs.showDigiRequiredDialog(false, noOp1)
                                callback(currentPolicy)
                            }
                            else -> {
                                logger.debug { "onDeny: NO_ENTITLEMENTS -> show dialog that library rights are needed" }
                                analytics.sendEvent("hskirjasto", "kirja-lataus-epäonnistui", "not-entitled", book.title)
                                safeDialogs.showLibraryRightsRequiredDialog()
                                callback(currentPolicy)
                            }
                        }
                    } ?: run {
                        logger.debug { "onDeny: NO_ENTITLEMENTS -> weekly book not yet loaded, so allow user to open book and hope for best" }
                        callback(BookOpeningPolicy.ALLOW)
                    }
                }
                // Network errors are overridden to ALLOW rather than passed on.
                DenialReason.NETWORK_ERROR -> {
                    logger.debug { "onDeny: NETWORK_ERROR -> allow to open" }
                    callback(BookOpeningPolicy.ALLOW)
                }
                // Only an internal event is sent, and the host denial is returned as it came.
                DenialReason.DENIED_BY_HOST -> {
                    analytics.sendEvent("internals", "library-book-opening-denied-by-host")
                    callback(currentPolicy)
                }
                else -> { }
            }
        }

        // A policy other than ALLOW or DENY gets no callback at all.
        when (currentPolicy) {
            BookOpeningPolicy.ALLOW -> onAllow()
            BookOpeningPolicy.DENY -> onDeny(currentPolicy.denialReason)
            else -> { }
        }
    }

    override fun onDidOpenBook(book: Book, mediaType: BookType) {
        // Audiobooks and all other media types report different subcategories of the same
        // "hskirjasto" start event.
        val subCategory = if (mediaType == BookType.AUDIOBOOK) {
            "äänikirja-lataus-aloitettu"
        } else {
            "kirja-lataus-aloitettu"
        }
        analytics.sendEvent("hskirjasto", subCategory, book.title)
    }

    // Stores the given book as the user's weekly book and reloads the weekly book on success
    private fun saveWeeklyBook(bookId: String) {
        // The "{id}" placeholder of the configured save URL is filled with bookId. When getUrlOpt
        // returns null, no request is made and nothing is reloaded.
        urlUtils.getUrlOpt(
            pageParams(
                "{id}" to bookId,
            ),
        ) { boa.library?.saveWeeklyBook }?.let { urlParams ->
            Request.Builder()
                .apply {
                    finalUrl(urlParams)
                    // The request is a POST built with FORCE_NETWORK, so OkHttp does not answer it
                    // from its cache.
                    post()
                }
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build()
                .async(network) { result ->
                    if (result is Network.Result.Response.Success) {
                        // Only a successful response reloads the entry, so weeklyBook can pick up
                        // the new bookId. Failures leave the old value in place.
                        weeklyBookEntry.reload(true)
                    }
                }
        }
    }
}
