/*
 * Forwards reader page navigation, library tab selection and book-details openings to every
 * registered BookLibraryAnalytics listener. A reader event carries a reader-side book, so its guid
 * is first resolved to a library Book. When that lookup fails, the event is logged and dropped.
 * The other reader callbacks are empty, so page navigation is the only reader event that reaches
 * listeners. All dispatch methods share one mutable listener set, changed through addListener and
 * removeListener.
 */
package fi.selbenix.booklibraryui.analytics

import android.app.Activity
import fi.selbenix.booklibrary.library.Book
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibraryui.Tab
import fi.selbenix.booklibraryui.extensions.bookForOpening
import fi.selbenix.books.ReaderUiEventListener
import fi.selbenix.common.Guid
import fi.selbenix.common.Log
import fi.selbenix.common.ui.tabbar.ITab
import fi.selbenix.common.ui.tabbar.TabBarController

class AnalyticsLogger(
    private val library: BookLibrary
) : ReaderUiEventListener, TabBarController.TabSelectionListener {

    /**
     * Being a set, registering the same listener twice keeps one entry, so each event reaches it
     * once.
     */
    private var listeners = mutableSetOf<BookLibraryAnalytics>()

    override fun onPresented(book: fi.selbenix.books.Book, themeIdentifier: String, orientation: ReaderUiEventListener.Orientation) {

    }

    override fun onDismissed(book: fi.selbenix.books.Book) {

    }

    override fun onThemeChanged(book: fi.selbenix.books.Book, themeIdentifier: String) {

    }

    override fun onFontSizeChanged(book: fi.selbenix.books.Book, fontSize: Int) {

    }

    override fun onTocOpened(book: fi.selbenix.books.Book) {

    }

    override fun onTocClosed(book: fi.selbenix.books.Book) {

    }

    override fun onLayoutChanged(book: fi.selbenix.books.Book, orientation: ReaderUiEventListener.Orientation, pageNumber: Int, pageCount: Int) {

    }

    override fun onNavigatedToPage(activity: Activity, book: fi.selbenix.books.Book, pageNumber: Int, pageCount: Int) {
        // A null result means the guid has no library book, and no listener is called.
        val libraryBook = library.bookForOpening(book.guid)
        if (libraryBook == null) {
            Log.error { "Could not find book with guid: ${book.guid}" }
            return
        }

        // The loop runs over a copy, so a listener that adds or removes listeners during its
        // callback does not change the set being iterated.
        listeners.toSet().forEach {
            it.onNavigatedToPage(activity, libraryBook, pageNumber, pageCount)
        }
    }

    override fun onTabSelected(activity: Activity, tab: ITab) {
        // Tabs that are not Tab are ignored without notifying anyone.
        val libraryTab = tab as? Tab ?: return

        listeners.toSet().forEach {
            it.onDidSelectLibraryTab(activity, libraryTab)
        }
    }

    fun addListener(listener: BookLibraryAnalytics) {
        listeners.add(listener)
    }

    /**
     * A null activity is passed on to listeners unchanged.
     */
    fun didOpenBookDetailsView(activity: Activity?, guid: Guid) {
        val libraryBook = library.bookForOpening(guid)
        if (libraryBook == null) {
            Log.error { "Could not find book with guid: $guid" }
            return
        }

        listeners.toSet().forEach {
            it.onDidOpenBookDetailsView(activity, libraryBook)
        }
    }

    fun removeListener(listener: BookLibraryAnalytics) {
        listeners.remove(listener)
    }
}
