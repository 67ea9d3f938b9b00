/*
 * Pairs a list of recommendations with the ETag value and the EtagDownload outcome of fetching
 * them.
 */
package fi.selbenix.booklibraryui.recommendations

import fi.selbenix.common.networking.EtagDownload

data class RecommendationsResult(
    val recommendations: List<Recommendations>,
    val etag: String?,
    val etagResult: EtagDownload.Result,
) {
    companion object {
        /**
         * Builds a value with no recommendations and no ETag, with the outcome marked FAILED.
         */
        fun empty(): RecommendationsResult {
            return RecommendationsResult(
                recommendations = emptyList(),
                etag = null,
                etagResult = EtagDownload.Result.FAILED,
            )
        }
    }
}
