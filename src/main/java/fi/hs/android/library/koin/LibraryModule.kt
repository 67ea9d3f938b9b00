/*
 * Wires the book library feature into the dependency container as a module of single definitions
 * built from get() lookups. LibraryAnalyticsListener is bound under the BookLibraryAnalytics type,
 * so lookups of that interface resolve to it. The last definition configures the
 * BookLibraryController object in place: it first calls start with a token provider, the
 * book-opening singleton and four helper adapters, then adds an analytics listener.
 */
package fi.hs.android.library.koin

import com.fenravo.android.koin.snapModule
import fi.hs.android.common.laneContentService.RichieTokenProviderFactory
import fi.hs.android.library.Library
import fi.hs.android.library.LibraryAnalyticsListener
import fi.hs.android.library.LibraryBookOpening
import fi.hs.android.library.articleOpener
import fi.hs.android.library.coverOverlayProvider
import fi.hs.android.library.navigationDelegate
import fi.hs.android.library.readingListHost
import fi.selbenix.booklibraryui.BookLibraryController
import fi.selbenix.booklibraryui.analytics.BookLibraryAnalytics

val libraryModule = snapModule {
    single {
        Library(this)
    }
    single {
        LibraryBookOpening(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
    single<BookLibraryAnalytics> {
        LibraryAnalyticsListener(get())
    }
    single {
        // Inside apply, this is the controller object, so readingListHost receives controller =
        // this, and the block yields that object as the registered single.
        BookLibraryController.apply {
            start(
                get(),
                get(),
                get<RichieTokenProviderFactory>()
                    // Prompts for login, or explains that library rights are missing
                    .tokenProvider { safe, safeDialogs, _ ->
                        when {
                            // The callback's third argument is ignored, so a logged-in user is
                            // always sent to the library-rights dialog.
                            !safe.isLoggedIn -> safeDialogs.showLoginRequiredForLibraryDialog()
                            else -> safeDialogs.showLibraryRightsRequiredDialog()
                        }
                    },
                get<LibraryBookOpening>(),
                readingListHost(
                    analytics = get(),
                    controller = this,
                    database = get(),
                    safeDialogs = get(),
                    safeLoginManager = get(),
                    network = get(),
                    safe = get(),
                    settings = get(),
                    urlUtils = get(),
                    context = get()
                ),
                articleOpener(
                    context = get(),
                    componentProvider = get()
                ),
                navigationDelegate(unpersistedSettings = get()),
                coverOverlayProvider(
                    context = get(),
                    db = get(),
                    userEntitlements = get(),
                    unpersistedSettings = get()
                )
            )

            // This call comes after start, so the listener is added once the controller has been
            // started.
            addAnalyticsListener(get())
        }
    }
}
