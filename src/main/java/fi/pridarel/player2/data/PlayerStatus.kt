package fi.pridarel.player2.data

import fi.pridarel.player2.players.SeekEvent
import fi.pridarel.player2.players.domain.LoadContext
import fi.pridarel.player2.players.domain.PlayerState

data class PlayerStatus(
    val mediaId: Int,
    val stateValue: PlayerState,
    val progress: Progress,
    val bufferingTimeInMs: Accumulator,
    val playbackSpeed: Float,
    val seekingNow: SeekEvent
) {
    /**
     * Declared in the body, so equals, hashCode and copy() skip ad and loadContext.
     */
    var ad: Ad? = null

    /**
     * Reading this before assignment throws.
     */
    lateinit var loadContext: LoadContext
}
