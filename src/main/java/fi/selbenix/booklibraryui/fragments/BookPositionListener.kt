/*
 * Refreshes the progress overlay on a book details screen when a book's position marker or
 * position changes. It reads the book's completion state from the read-books store before each
 * update.
 */
package fi.selbenix.booklibraryui.fragments

import android.view.View
import android.widget.TextView

import fi.selbenix.audiobooks.Position
import fi.selbenix.booklibraryui.R
import fi.selbenix.books.PositionMarker
import fi.selbenix.common.Guid

internal class BookPositionListener(private val fragment: BookDetailsFragment): (Guid, PositionMarker?, Position?) -> Unit {
    override fun invoke(guid: Guid, marker: PositionMarker?, position: Position?) {
        // If the fragment has no view, there is no overlay to update, so the call does nothing.
        fragment.view?.let { view ->
            fragment.readBooksListStore.get { readBooksListStore ->
                val completed = readBooksListStore.value?.isCompleted(guid) == true
                val porgressOverlay = fragment.progressOverlay
                // The overlay update is skipped while the fragment holds no overlay controller.
                if (porgressOverlay != null)
                    porgressOverlay.update(
                            view.findViewById<View>(R.id.booklibraryui_progress_overlay),
                            view.findViewById<TextView>(R.id.booklibraryui_progress_overlay_text),
                            marker, position, completed, fragment.book?.isMusic == true)
            }
        }
    }
}
