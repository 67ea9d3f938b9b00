/*
 * Holds a split test as read from JSON, where name and randomIndex may be absent.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SplitTestRaw(
    val name: String?,
    val randomIndex: Int?,
    val variants: List<VariantRaw>,
)
