/*
 * Function object that registers the fragment's position listener for one book guid once it is
 * handed a BookPositions instance.
 */
package fi.selbenix.booklibraryui.fragments

import fi.selbenix.booklibraryui.controllers.BookPositions
import fi.selbenix.common.Guid

internal class RegisterBookPositionListener(private val guid: Guid, private val fragment: BookDetailsFragment) : (BookPositions) -> Unit {
    override fun invoke(bookPositions: BookPositions) {
        bookPositions.register(guid, fragment.bookPositionListener)
    }
}
