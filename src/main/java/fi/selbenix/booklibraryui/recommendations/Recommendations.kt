/*
 * Gson-mapped payload that pairs a list of ids with a title under fixed JSON keys.
 */
package fi.selbenix.booklibraryui.recommendations

import com.google.gson.annotations.SerializedName

import fi.selbenix.common.Guid

data class Recommendations(
    @SerializedName("recommendations") val recommendations: List<Guid>,
    @SerializedName("title") val title: String,
)
