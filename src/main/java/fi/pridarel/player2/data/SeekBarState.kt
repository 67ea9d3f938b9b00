/*
 * Describes one seek bar event (drag start, change or end) with its position and maximum.
 */
package fi.pridarel.player2.data

data class SeekBarState(val type: Type, val progress: Int, val max: Int) {
    enum class Type {
        START, CHANGE, END
    }
    override fun toString(): String {
        return "SeekBarState - Type: $type, progress: $progress, max: $max"
    }
}
