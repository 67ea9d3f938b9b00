/*
 * Wraps the ordered GUIDs of the books on a reading list.
 */
package fi.selbenix.booklibraryui.model

import fi.selbenix.common.Guid

data class ReadingList(val bookGuids: List<Guid>)
