/*
 * Chooses which read and listen buttons a list item shows. For each medium, at most one button of
 * its pair is visible. The disk variant is shown when that content is on disk and the plain
 * variant otherwise, and both are hidden when the book lacks that medium.
 */
package fi.selbenix.booklibraryui

import android.view.View
import android.widget.ImageView
import fi.selbenix.booklibrary.library.BookLibraryEntry

internal fun setBookListItemButtonStates(libraryEntry: BookLibraryEntry, view: View) {
    // A book is readable if it has an epub or an edition.
    if (libraryEntry.remoteBook.hasEpub || libraryEntry.remoteBook.hasEdition) {
        // Either the epub or the edition being on disk is enough to show the disk variant.
        if (BookLibraryEntry.isOnDisk(libraryEntry.epubState) || BookLibraryEntry.isOnDisk(libraryEntry.editionState)) {
            view.findViewById<ImageView>(R.id.bookListReadDiskButton).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.bookListReadButton).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.bookListReadDiskButton).visibility = View.GONE
            view.findViewById<ImageView>(R.id.bookListReadButton).visibility = View.VISIBLE
        }
    } else {
        view.findViewById<ImageView>(R.id.bookListReadDiskButton).visibility = View.GONE
        view.findViewById<ImageView>(R.id.bookListReadButton).visibility = View.GONE
    }

    if (libraryEntry.remoteBook.hasAudio) {
        // Listening depends only on audiobookState.
        if (BookLibraryEntry.isOnDisk(libraryEntry.audiobookState)) {
            view.findViewById<ImageView>(R.id.bookListListenDiskButton).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.bookListListenButton).visibility = View.GONE
        } else {
            view.findViewById<ImageView>(R.id.bookListListenDiskButton).visibility = View.GONE
            view.findViewById<ImageView>(R.id.bookListListenButton).visibility = View.VISIBLE
        }
    } else {
        view.findViewById<ImageView>(R.id.bookListListenDiskButton).visibility = View.GONE
        view.findViewById<ImageView>(R.id.bookListListenButton).visibility = View.GONE
    }
}
