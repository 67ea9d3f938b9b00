/*
 * Opens the audiobook for a Guid. It does nothing when the library has no such book or the book
 * yields no intent.
 */
package fi.selbenix.booklibraryui

import android.app.Activity
import fi.selbenix.booklibrary.library.BookLibrary
import fi.selbenix.common.Guid

class OpenAudiobookAction(val library: BookLibrary, val activity: Activity) : (Guid) -> Unit {

    override fun invoke(guid: Guid) {
        val audiobookIntent = library.book(guid)?.audiobookIntent(activity)
        audiobookIntent?.let { activity.startActivity(it) }
    }

}
