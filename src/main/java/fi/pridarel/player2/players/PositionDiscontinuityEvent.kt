package fi.pridarel.player2.players

/**
 * Events that are sent when playback of a video jumps from one position to another
 *
 */
data class PositionDiscontinuityEvent(val reason: Int, val index: Int)
