/*
 * Carries a list of edits together with a current time value.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import java.util.Date

data class ReadingListEdits(
    val edits: List<ReadingListEdit>,
    val currentTime: Date
)
