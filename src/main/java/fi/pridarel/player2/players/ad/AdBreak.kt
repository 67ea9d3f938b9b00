package fi.pridarel.player2.players.ad

import java.io.Serializable

/**
 * Data class that represents a slot where an advertisement can be shown.
 */
data class AdBreak(val startTimeMs: Long) : Serializable
