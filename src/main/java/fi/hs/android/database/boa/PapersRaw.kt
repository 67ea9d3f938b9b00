/*
 * Shape of a papers response as read from JSON, with an optional edition wrapper.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

/**
 * Data/POJO class for Moshi to deserialize to.
 */
@JsonClass(generateAdapter = true)
internal data class PapersRaw(
    val edition: EditionCoverModelWrapper?,
    val papers: List<PaperModel>,
    val analyticsMetadata: AnalyticsMetadataModel
) {
    /**
     * Only papers and metadata carry over; the edition is dropped.
     */
    fun toArchive() = PapersArchive(papers, analyticsMetadata)
}
