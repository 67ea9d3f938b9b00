/*
 * Records that one content item became active or removed, stamped by default with creation time.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import fi.selbenix.common.Guid
import java.util.Date

data class ReadingListEdit(
    val contentGuid: Guid,
    val newState: NewState,
    val changedAt: Date = Date()
) {
    enum class NewState {
        ACTIVE,

        REMOVED
    }
}
