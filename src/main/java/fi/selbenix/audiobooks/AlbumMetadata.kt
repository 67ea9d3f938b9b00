/*
 * Pairs an album with a metadata version that defaults to 1.
 */
package fi.selbenix.audiobooks

data class AlbumMetadata(
    val album: Album,
    val version: Int = 1
)
