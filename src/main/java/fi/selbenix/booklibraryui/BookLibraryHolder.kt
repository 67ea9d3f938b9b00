/*
 * Keeps one process-wide BookLibrary and passes its events on to any number of registered
 * listeners. configure builds the library with an internal listener that forwards each update or
 * deletion to the notify methods, which other classes also call directly. Calling configure again
 * replaces the library but keeps the registered listeners.
 */
package fi.selbenix.booklibraryui

import android.content.Context
import fi.selbenix.ads.AdManager
import fi.selbenix.audiobooks.ExternalUrlProvider
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibrary.library.EditionsBooksContext
import fi.selbenix.common.interfaces.IUrlDownloadQueue
import fi.selbenix.common.interfaces.UrlDownloadFactory
import fi.selbenix.common.shared.TokenProvider

object BookLibraryHolder {

    /**
     * A set, so registering the same listener twice still makes it get each event once.
     */
    private val listeners: MutableSet<BookLibrary.LibraryListener> = mutableSetOf()

    /**
     * Null until configure has run.
     */
    var bookLibrary: BookLibrary? = null
        private set

    private val libraryListener = object : BookLibrary.LibraryListener {
        override fun onLibraryUpdated(bookLibrary: BookLibrary) {
            notifyListenersOnLibraryUpdated(bookLibrary)
        }

        override fun onEntriesDeleted(deletedEntries: List<BookLibraryEntry>) {
            notifyListenersOnEntriesDeleted(deletedEntries)
        }
    }

    fun configure(context: Context,
                  adManager: AdManager,
                  editionsBooksContext: EditionsBooksContext?,
                  tokenProvider: TokenProvider,
                  externalUrlProvider: ExternalUrlProvider,
                  downloadFactory: UrlDownloadFactory,
                  downloadQueue: IUrlDownloadQueue): BookLibrary {
        bookLibrary = BookLibrary(context, adManager, editionsBooksContext, externalUrlProvider, tokenProvider, downloadFactory, downloadQueue, libraryListener)
        // Returns the instance just built, so callers need not read the nullable property.
        return bookLibrary as BookLibrary
    }

    fun addLibraryListener(listener: BookLibrary.LibraryListener) {
        listeners.add(listener)
    }

    fun removeLibraryListener(listener: BookLibrary.LibraryListener) {
        listeners.remove(listener)
    }

    fun notifyListenersOnLibraryUpdated(bookLibrary: BookLibrary) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException.
        listeners.toSet().forEach { it.onLibraryUpdated(bookLibrary) }
    }

    fun notifyListenersOnEntriesDeleted(deletedEntries: List<BookLibraryEntry>) {
        listeners.toSet().forEach { it.onEntriesDeleted(deletedEntries) }
    }
}
