/*
 * Holds one audio track that Gson reads from JSON, with keys mapped by SerializedName. The url and
 * packages fields stay internal to the module, and only the asset is exposed publicly.
 */
package fi.selbenix.booklibrary.feed

import com.google.gson.annotations.SerializedName
import fi.selbenix.audiobooks.AudioAsset
import fi.selbenix.audiobooks.Packages
import fi.selbenix.common.Guid
import java.net.URL

public data class AudioItem internal constructor(
    @SerializedName("title")
    public val title: String?,
    @SerializedName("artist")
    public val artist: String?,
    @SerializedName("length")
    public val length: Long?,
    @SerializedName("duration")
    public val duration: Int?,
    @SerializedName("guid")
    public val guid: Guid?,
    @SerializedName("url")
    internal val url: URL?,
    @SerializedName("pkgs")
    internal val packages: Packages,
) {
    /**
     * Read from packages on every access rather than stored, so it always matches the current
     * packages value.
     */
    public val audioAsset: AudioAsset?
        get() = packages.asset
}
