/*
 * Bundles one snapshot of a media item's playback, sharing a mutable Accumulator for the buffering
 * total.
 */
package fi.pridarel.player2.data

import fi.pridarel.player2.players.SeekEvent
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PlayerState

data class PlayerStatus(
    val mediaId: Int,
    @JvmField val stateValue: PlayerState,
    @JvmField val progress: Progress,
    @JvmField val bufferingTimeInMs: Accumulator,
    @JvmField val playbackSpeed: Float,
    val seekingNow: SeekEvent
) {
    /**
     * Declared outside the constructor, so the data class's equals, hashCode, copy and toString
     * ignore this and loadContext.
     */
    @JvmField var ad: Ad? = null

    lateinit var loadContext: LoadContext
}
