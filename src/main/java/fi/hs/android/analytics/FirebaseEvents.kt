/*
 * Sends two Firebase analytics events, openScreen and eventInfo, each with a bundle of string
 * parameters keyed by EventKey. Both methods build their bundle through putStrings, which drops
 * null values. Both also add the current screen orientation and the user's Krux segments, filtered
 * against the remote config's allowed list. The segment string is recomputed from the observables'
 * current values for every event.
 */
package fi.hs.android.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenravo.android.extensions.takeUnlessBlank
import fi.hs.android.analytics.EventKey.*
import fi.hs.android.common.Orientation
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.analytics.KruxSegments
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AnalyticsMetadata
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}


/**
 * Adds each pair with a non-null value under its EventKey's key and returns the same bundle. Null
 * values are skipped rather than stored, so absent fields do not appear in the event.
 */
private fun putStrings(bundle: Bundle, vararg pairs: Pair<EventKey, String?>): Bundle {
    pairs.forEach {
        it.second?.also { v ->
            val k = it.first.key
            bundle.putString(k, v)
        }
    }
    return bundle
}

class FirebaseEvents(
    context: Context,
    val firebaseAnalytics: FirebaseAnalytics,
    private val kruxSegments: KruxSegments,
    private val remoteConfigComponent: Observable<out RemoteConfig>
) {

    /**
     * Only the application context is held, not whatever context was passed in.
     */
    private val context = context.applicationContext

    /**
     * Example: segments {a, b, c} with allowed {b, c, d} give "b,c". With no overlap the result is
     * an empty string, which is non-null and so still gets stored.
     */
    val userKruxSegments: String
        get() = kruxSegments.observable.value
            .intersect(remoteConfigComponent.value.allowedKruxSegments)
            .joinToString(",")

    fun sendContentView(
        isDailyApp: Boolean,
        analyticsMetadata: AnalyticsMetadata,
        articleSource: ArticleSource?
    ) {
        logger.debug { "sendContentView(isDailyApp: $isDailyApp, analyticsMetadata: $analyticsMetadata, source: $articleSource)" }

        // PAGE_SOURCE is set only when the article was opened from a notification.
        val b = putStrings(
            Bundle(),
            PAGE_PAGE_ID to analyticsMetadata.pageId?.toString(),
            PAGE_PUBLISHED_DATE to analyticsMetadata.publishedDate?.toString(),
            PAGE_PAGE_NAME to analyticsMetadata.analyticsUrl(isDailyApp),
            PAGE_PAGE_TITLE to analyticsMetadata.pageTitle,
            PAGE_FULL_CATEGORY to analyticsMetadata.fullCategory,
            PAGE_CATEGORY to analyticsMetadata.category,
            PAGE_THEME_TAGS to analyticsMetadata.themeTags,
            PAGE_AUTHOR to analyticsMetadata.author,
            PAGE_CONTENT_LENGTH to analyticsMetadata.contentLength?.toString(),
            PAGE_PAGE_TYPE to analyticsMetadata.pageType,
            PAGE_SOURCE to articleSource?.takeIf { it.fromNotification }?.source,
            PAGE_ORIENTATION to Orientation(context.resources.configuration.orientation).toString().takeUnlessBlank(),
            PAGE_PAYWALL_STATUS to analyticsMetadata.paywallStatus,
            USER_KRUX_SEGMENTS to userKruxSegments
        )

        firebaseAnalytics.logEvent("openScreen", b)
    }

    fun sendEvent(category: String?, action: String?, label: String?, pageId: String?) {
        val bundle = putStrings(
            Bundle(),
            PAGE_PAGE_ID to pageId,
            PAGE_ORIENTATION to Orientation(context.resources.configuration.orientation).toString().takeUnlessBlank(),
            EVENT_CATEGORY to category,
            EVENT_ACTION to action,
            EVENT_LABEL to label,
            USER_KRUX_SEGMENTS to userKruxSegments
        )
        firebaseAnalytics.logEvent("eventInfo", bundle)
    }
}
