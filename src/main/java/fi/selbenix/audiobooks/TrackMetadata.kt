/*
 * Wraps a track for its JSON file, with a version defaulting to 1.
 */
package fi.selbenix.audiobooks

data class TrackMetadata(val track: Track, val version: Int = 1)
