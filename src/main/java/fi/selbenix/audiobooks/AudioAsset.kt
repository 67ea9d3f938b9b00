/*
 * Gson-mapped audio asset with URL, duration, byte length and key identifiers.
 */
package fi.selbenix.audiobooks

import com.google.gson.annotations.SerializedName
import fi.selbenix.common.Guid
import java.net.URL

data class AudioAsset(
    @SerializedName("asset_id")
    val assetId: Guid,
    @SerializedName("key_ids")
    val keyIds: KeyIdentifiers,
    @SerializedName("url")
    val url: URL,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("length")
    val byteLength: Long
) {
    val audioKeyId: String?
        get() = keyIds.audio

    /**
     * True exactly when the asset has an audio key ID.
     */
    val hasDrm: Boolean
        get() = audioKeyId != null
}
