/*
 * Gson maps the JSON "results" array onto this list of Recommendations.
 */
package fi.selbenix.booklibraryui.recommendations

import com.google.gson.annotations.SerializedName

data class RecommendationsResponse(
    @SerializedName("results") val results: List<Recommendations>,
)
