/*
 * A PositionSyncCommand that pairs a content UUID with its EpubPosition.
 */
package fi.selbenix.booklibraryui.position

import java.util.UUID

data class UpdateWithEpubPosition(
    val contentId: UUID,
    val epubPosition: EpubPosition,
) : PositionSyncCommand()
