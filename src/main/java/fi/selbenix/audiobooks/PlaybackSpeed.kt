/*
 * Holds one selectable playback speed with its rate and display label.
 */
package fi.selbenix.audiobooks

data class PlaybackSpeed(val ordinal: Int, val floatValue: Float, val stringValue: String)
