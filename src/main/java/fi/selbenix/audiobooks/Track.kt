/*
 * Describes one audiobook track as stored in JSON, where album membership comes from either the
 * albumGuids set field or the single albumGuid field.
 */
package fi.selbenix.audiobooks

import com.google.gson.annotations.SerializedName
import fi.selbenix.common.Guid

data class Track(
    val guid: Guid,
    val title: String?,
    val artist: String,
    val byteLength: Long,
    val duration: Int,
    val kind: Kind,
    val index: Int,
    val version: Int,
    @SerializedName("albumGuids") private var baseAlbumGuids: Set<Guid>?,
    @SerializedName("albumGuid") private val _albumGuid: Guid? = null,
    val audioAsset: AudioAsset,
) {
    // Falls back to the single legacy album guid and caches the result.
    val albumGuids: Set<Guid>
        get() = baseAlbumGuids ?: (_albumGuid?.let { setOf(it) } ?: emptySet<Guid>()).also {
            // Because the result is stored back, a track holding only albumGuid X returns {X} on
            // every later read.
            baseAlbumGuids = it
        }
}
