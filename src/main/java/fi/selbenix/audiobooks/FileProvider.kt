/*
 * Maps a base directory to the fixed on-disk layout for audiobook data. Tracks, covers, album and
 * track metadata, licenses and temporary downloads all sit in their own folders under one
 * versioned folder.
 */
package fi.selbenix.audiobooks

import java.io.File

object FileProvider {
    fun audiobooksDirectory(dir: File): File =
        File(dir, "richie-audiobooks-v2")

    /**
     * This older folder sits beside the current one, and nothing here nests under it.
     */
    fun legacyAudiobooksDirectory(dir: File): File =
        File(dir, "richie-audiobooks")

    fun trackContentsDirectory(dir: File): File =
        File(audiobooksDirectory(dir), "tracks")

    fun coverImageDirectory(dir: File): File =
        File(audiobooksDirectory(dir), "covers")

    fun albumMetadataContentsDirectory(dir: File): File =
        File(audiobooksDirectory(dir), "metadata-albums")

    fun trackMetadataContentsDirectory(dir: File): File =
        File(audiobooksDirectory(dir), "metadata-tracks")

    fun licenseDirectory(dir: File): File =
        File(audiobooksDirectory(dir), "licenses")

    /**
     * The positions file sits directly in the given directory, not under the audiobooks folder.
     */
    fun playingPositionsFile(dir: File): File =
        File(dir, "playing-positions.json")

    fun downloadTempDirectory(dir: File): File =
        File(audiobooksDirectory(dir), "downloads")
}
