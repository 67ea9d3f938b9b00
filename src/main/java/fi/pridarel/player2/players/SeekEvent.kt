/*
 * Tells whether a seek is under way; both positions default to zero.
 */
package fi.pridarel.player2.players

data class SeekEvent(val seeking: Boolean, val previousMs: Int = 0, val nextMs: Int = 0)
