package fi.hs.android.analytics.personalization

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageView(
        val brand: String,
        @Json(name = "profileID") val profileId: String,
        val source: String,
        val platform: String,
        val deviceTime: Long,
        @Json(name = "articleID") val articleId: Long?,
        val nodeId: Long?,
        val tagId: Long?,
        val url: String,
        val hasAccessToArticle: Boolean?,
        val referrer: String,
        val resourceType: String?,
        val county: String?,
        val city: String?,
        val testGroup: String?,
        val subscriptions: List<String>?,
        val loggedIn: Boolean?,
        val viewportSize: String?,
        @Json(name = "visitID") val visitId: String?,
        val consent: List<String>?
)
