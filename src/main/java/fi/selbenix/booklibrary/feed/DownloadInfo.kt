/*
 * Gson-mapped download details for one item: where to fetch it and its covers, display metadata, a
 * version, and optional key and iv strings.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName
import java.net.URL

/**
 * audio and kindString override AudioInfo members, so this object can be passed wherever an
 * AudioInfo is expected.
 */
data class DownloadInfo(
    @SerializedName("url")
    val url: URL,
    @SerializedName("cover_url")
    val coverUrl: URL,
    @SerializedName("audio_cover_url")
    private val _audioCoverUrl: URL?,
    @SerializedName("author")
    val author: String?,
    @SerializedName("artist")
    val artist: String?,
    @SerializedName("title")
    val title: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("key")
    val key: String?,
    @SerializedName("iv")
    val iv: String?,
    @SerializedName("audio")
    override val audio: AudioItems?,
    @SerializedName("kind")
    override val kindString: String?,
) : AudioInfo {

    // Falls back to the regular cover when no dedicated audio cover is given
    val audioCoverUrl
        get() = _audioCoverUrl ?: coverUrl
}
