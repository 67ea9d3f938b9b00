/*
 * Holds one reading list entry: a content id and the time it was added.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import fi.selbenix.common.Guid
import java.util.Date

data class ReadingListItem(
    val contentGuid: Guid,
    val addedAt: Date
)
