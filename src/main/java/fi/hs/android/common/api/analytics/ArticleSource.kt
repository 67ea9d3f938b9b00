/*
 * Describes where an opened article came from, for analytics, and is Serializable so it can be
 * passed along with the article. Builder holds the same fields except the personalization
 * metadata, which is added only at build time. Companion presets cover notification, widget,
 * magazine, HTML link, app link and other sources.
 */
package fi.hs.android.common.api.analytics

import android.net.Uri
import fi.hs.android.common.api.model.PeAnalyticsMetadata
import java.io.Serializable

data class ArticleSource(
        val source: String,
        val fromImpression: Boolean,
        val peAnalyticsMetadata: PeAnalyticsMetadata?,
        val pageId: String?,
        val pageName: String?,
        val referrer: String?,
        val singleArticlePlaylist: Boolean
) : Serializable {

    /**
     * Derived once from the source string at construction, so they match only the exact values
     * that the NOTIFICATION and WIDGET presets use.
     */
    val fromNotification = (source == "notification")
    val fromWidget = (source == "widget")

    /**
     * Only impression sources keep their name: source "widget" with fromImpression false reports
     * "other", while with fromImpression true it reports "widget".
     */
    val personalizationAnalyticsSource: String = if (fromImpression) source else "other"

    data class Builder(
            val source: String,
            val fromImpression: Boolean,
            val pageId: String?,
            val pageName: String?,
            val referrer: String?,
            val singleArticlePlaylist: Boolean
    ) {

        companion object {

            val NOTIFICATION = fromNonImpression(source = "notification", singleArticlePlaylist = true)
            val WIDGET = fromNonImpression(source = "widget", singleArticlePlaylist = true)

            val MAGAZINE = fromNonImpression(source = "magazine")
            val ARTICLE_HTML_LINK = fromNonImpression(source = "article-html-link")

            /**
             * A null source yields OTHER with the same pageId, playlist flag and pageName; any
             * referrer passed in is dropped in that case.
             */
            fun fromNonImpression(
                    source: String?,
                    pageId: String? = null,
                    referrer: String? = null,
                    singleArticlePlaylist: Boolean = false,
                    pageName: String? = null
            ) = source?.let {
                Builder(
                        source = it,
                        fromImpression = false,
                        pageId = pageId,
                        pageName = pageName,
                        referrer = referrer,
                        singleArticlePlaylist = singleArticlePlaylist
                )
            } ?: OTHER(pageId, singleArticlePlaylist, pageName)

            /**
             * Records the link as the referrer; a null uri leaves the referrer null.
             */
            fun APP_LINK(uri: Uri?) = fromNonImpression(
                    source = "app-link",
                    referrer = uri?.toString(),
                    singleArticlePlaylist = true)

            fun OTHER(pageId: String? = null, singleArticlePlaylist: Boolean = false, pageName: String? = null) = Builder(
                    source = "other",
                    fromImpression = false,
                    pageId = pageId,
                    pageName = pageName,
                    referrer = null,
                    singleArticlePlaylist = singleArticlePlaylist
            )
        }

        /**
         * Returns a copy, so the receiver, possibly a shared preset such as MAGAZINE, stays
         * unchanged.
         */
        fun toSingleArticlePlaylist() = copy(singleArticlePlaylist = true)

        fun build(peAnalyticsMetadata: PeAnalyticsMetadata? = null) = ArticleSource(
                source = source,
                fromImpression = fromImpression,
                peAnalyticsMetadata = peAnalyticsMetadata,
                pageId = pageId,
                pageName = pageName,
                referrer = referrer,
                singleArticlePlaylist = singleArticlePlaylist
        )
    }
}
