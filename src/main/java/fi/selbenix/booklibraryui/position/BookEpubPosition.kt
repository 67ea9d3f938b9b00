/*
 * Pairs a book GUID with its EPUB position marker, module-internal.
 */
package fi.selbenix.booklibraryui.position

import fi.selbenix.books.PositionMarker
import fi.selbenix.common.Guid

internal data class BookEpubPosition(val guid: Guid, val position: PositionMarker)
