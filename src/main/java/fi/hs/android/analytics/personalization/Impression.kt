/*
 * One article impression for personalization. The article id travels under the JSON name
 * articleID, and only the two position fields may be null.
 */
package fi.hs.android.analytics.personalization

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Impression(
    @Json(name = "articleID") val articleId: Long,
    val deviceTime: Long,
    val type: String,
    val position: Int?,
    val positionInGroup: Int?,
    val click: Boolean,
    val timeOnScreen: Long,
    val hasAccessToArticle: Boolean,
    val personalized: Boolean,
)
