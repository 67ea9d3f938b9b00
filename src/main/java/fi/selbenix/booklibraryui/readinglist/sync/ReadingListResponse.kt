/*
 * Turns a server reply of reading list items into a ReadingList of content ids, keeping item
 * order.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import fi.selbenix.booklibraryui.model.ReadingList

data class ReadingListResponse(
    val items: List<ReadingListItem>?
) {
    val readingList: ReadingList
        get() {
            // A missing items array gives an empty ReadingList.
            val contentGuids = this.items?.map { it.contentGuid } ?: emptyList()
            return ReadingList(contentGuids)
        }
}
