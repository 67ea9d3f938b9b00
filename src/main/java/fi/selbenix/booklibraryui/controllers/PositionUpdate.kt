/*
 * Pairs a position-change callback, which receives a book guid, an optional marker and an optional
 * position, with a continuous-updates flag.
 */
package fi.selbenix.booklibraryui.controllers

import fi.selbenix.audiobooks.Position
import fi.selbenix.books.PositionMarker
import fi.selbenix.common.Guid

data class PositionUpdate(
    val continuousUpdates: Boolean,
    val callback: (book: Guid, positionType: PositionMarker?, position: Position?) -> Unit,
)
