/*
 * Counterpart to the registration function: it removes the fragment's position listener for the
 * guid, passing the same listener object that registration used.
 */
package fi.selbenix.booklibraryui.fragments

import fi.selbenix.booklibraryui.controllers.BookPositions
import fi.selbenix.common.Guid

internal class UnregisterBookPositionListener(private val guid: Guid, private val fragment: BookDetailsFragment) : (BookPositions) -> Unit {
    override fun invoke(bookPositions: BookPositions) {
        bookPositions.unregister(guid, fragment.bookPositionListener)
    }
}
