/*
 * A PositionSyncCommand that pairs a content UUID with its AudioPosition.
 */
package fi.selbenix.booklibraryui.position

import java.util.UUID

data class UpdateWithAudioPosition(
    val contentId: UUID,
    val audioPosition: AudioPosition,
) : PositionSyncCommand()
