/*
 * Immutable Moshi-serializable PeAnalyticsMetadata implementation. Type and personalized are
 * required, and both position fields may be null.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

import fi.hs.android.common.api.model.PeAnalyticsMetadata

@JsonClass(generateAdapter = true)
data class PeAnalyticsMetadataModel(
    override val type: String,
    override val position: Int?,
    override val positionInGroup: Int?,
    override val personalized: Boolean
) : PeAnalyticsMetadata
