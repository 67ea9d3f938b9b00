/*
 * Gson response model mapping each guid to an integer rating, read from "ratings".
 */
package fi.selbenix.booklibraryui.ratings

import com.google.gson.annotations.SerializedName
import fi.selbenix.common.Guid

data class UserRatingsResponse(
    @SerializedName("ratings") val ratings: Map<Guid, Int>
)
