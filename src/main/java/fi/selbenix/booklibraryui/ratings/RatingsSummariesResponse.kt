/*
 * Gson response model mapping each guid to its ratings summary, read from "summaries".
 */
package fi.selbenix.booklibraryui.ratings

import com.google.gson.annotations.SerializedName
import fi.selbenix.common.Guid

data class RatingsSummariesResponse(
    @SerializedName("summaries") val summaries: Map<Guid, RatingsSummary>
)
