package fi.selbenix.audiobooks

import com.google.gson.annotations.SerializedName

/* Container for media assets. */
internal data class Packages(

    /* Asset for media that requires a license. */
    @SerializedName("richie-multi-1") val drmAsset: AudioAsset?,

    /* Asset for media without DRM. */
    @SerializedName("richie-clear-1") val clearAsset: AudioAsset?
) {
    /* Asset for media with most optimal content protection. */
    val asset: AudioAsset?
        get() = drmAsset ?: clearAsset
}
