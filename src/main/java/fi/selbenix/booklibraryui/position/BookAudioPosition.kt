/*
 * Pairs a book GUID with its audio position, visible only within this module.
 */
package fi.selbenix.booklibraryui.position

import fi.selbenix.audiobooks.Position
import fi.selbenix.common.Guid

internal data class BookAudioPosition(val guid: Guid, val position: Position)
