package fi.selbenix.audiobooks

/**
 * Represents a position and associated time.
 */
data class PositionAndTime(
    val position: Position,
    val time: Long,
)
