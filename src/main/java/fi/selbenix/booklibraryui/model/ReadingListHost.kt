/*
 * Contract for an owner that supplies a reading list and empty-state strings, and receives list
 * updates.
 */
package fi.selbenix.booklibraryui.model

interface ReadingListHost {

    fun readingList(): ReadingList?
    fun emptyListPlaceholder(): EmptyListPlaceholderStrings?
    fun onDidUpdateReadingList(list: ReadingList, previousList: ReadingList?)
    fun onEmptyListPlaceholderButtonClicked()

    data class EmptyListPlaceholderStrings(val description: String, val buttonTitle: String?)
}
