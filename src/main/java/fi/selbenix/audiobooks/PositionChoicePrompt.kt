/*
 * Pairs saved and synced positions, each with its own elapsed Long.
 */
package fi.selbenix.audiobooks

data class PositionChoicePrompt(
    val saved: Position,
    val savedElapsed: Long,
    val synced: Position,
    val syncedElapsed: Long,
)
