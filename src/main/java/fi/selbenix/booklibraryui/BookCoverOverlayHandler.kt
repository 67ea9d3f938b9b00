/*
 * Shows or hides the text overlay on a book cover item view, using the overlay provider held by
 * Provider. If the provider returns a description for the book's guid and cover type, the overlay
 * container is made visible and its title and description fields are filled. If it returns null,
 * the container is hidden.
 */
package fi.selbenix.booklibraryui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import fi.selbenix.booklibrary.library.BookLibraryEntry

object BookCoverOverlayHandler {

    fun updateCoverOverlay(libraryEntry: BookLibraryEntry, view: View, type: BookCoverOverlayProvider.Type) {
        val provider = Provider.coverOverlayProvider
        // With no provider, the view is left as it was, keeping any visibility and text it already
        // had.
        if (provider != null) {
            val description = provider.overlayForBookCover(libraryEntry.guid, type)

            if (description != null) {
                view.findViewById<LinearLayout>(R.id.booklibraryuiBookListItemCoverOverlayContainer).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.booklibraryuiBookListItemCoverOverlayContainer).findViewById<TextView>(R.id.booklibraryuiBookListItemCoverOverlayTitle).text = description.title
                view.findViewById<LinearLayout>(R.id.booklibraryuiBookListItemCoverOverlayContainer).findViewById<TextView>(R.id.booklibraryuiBookListItemCoverOverlayDescription).text = description.description
            } else {
                view.findViewById<LinearLayout>(R.id.booklibraryuiBookListItemCoverOverlayContainer).visibility = View.GONE
            }
        }
    }
}
