/*
 * Pairs an optional title, artist and guid with an AudioAsset and exposes that asset's byte length
 * and duration.
 */
package fi.selbenix.audiobooks

import fi.selbenix.common.Guid

data class ItemMetadata(
    val title: String? = null,
    val artist: String? = null,
    val guid: Guid? = null,
    val audioAsset: AudioAsset
) {
    val byteLength: Long
        get() = audioAsset.byteLength

    val duration: Int
        get() = audioAsset.duration
}
