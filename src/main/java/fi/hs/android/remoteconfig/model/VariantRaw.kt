/*
 * Holds one variant's name and share, read from JSON.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VariantRaw(
    val name: String,
    val share: Int,
)
