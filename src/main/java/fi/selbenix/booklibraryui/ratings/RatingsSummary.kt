/*
 * Gson model for one item's rating count and mean.
 */
package fi.selbenix.booklibraryui.ratings

import com.google.gson.annotations.SerializedName

data class RatingsSummary(
    @SerializedName("count") val count: Int,
    @SerializedName("mean") val mean: Double
) {
    /**
     * Formats the mean with one decimal in the default locale, so a mean of 3.46 gives "3.5", or
     * "3,5" where the comma is the decimal separator.
     */
    val formattedMean get() = String.format("%.1f", mean)
}
