/*
 * Base fragment that forwards shared book library changes to subclasses through
 * onBookLibraryUpdated. The listener is added to BookLibraryHolder in onCreate and removed in
 * onDestroy, so updates can arrive before onCreateView or after onDestroyView, while no view
 * exists.
 */
package fi.selbenix.booklibraryui.fragments

import android.os.Bundle

import androidx.fragment.app.Fragment

import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.booklibrary.library.BookLibraryEntry
import fi.selbenix.booklibraryui.BookLibraryHolder

abstract class BookLibraryListeningFragment : Fragment() {

    private val libraryListener = object : BookLibrary.LibraryListener {
        override fun onLibraryUpdated(bookLibrary: BookLibrary) {
            onBookLibraryUpdated(bookLibrary)
        }

        override fun onEntriesDeleted(deletedEntries: List<BookLibraryEntry>) {
            super.onEntriesDeleted(deletedEntries)
        }
    }

    abstract fun onBookLibraryUpdated(bookLibrary: BookLibrary)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BookLibraryHolder.addLibraryListener(libraryListener)
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the holder stops calling into a fragment that is being
        // torn down.
        BookLibraryHolder.removeLibraryListener(libraryListener)
        super.onDestroy()
    }
}
