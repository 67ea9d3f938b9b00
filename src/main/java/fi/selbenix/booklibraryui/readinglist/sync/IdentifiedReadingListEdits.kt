/*
 * Wrapper whose single edits list is the JSON shape written to disk.
 */
package fi.selbenix.booklibraryui.readinglist.sync

internal data class IdentifiedReadingListEdits(
    val edits: List<IdentifiedReadingListEdit>
)
