/*
 * Helpers that turn context, config and session state into single analytics parameter values used
 * by articleView.
 */
package fi.hs.android.analytics.personalization

import android.content.Context
import com.fenravo.android.extensions.size
import com.fenravo.android.extensions.takeUnlessBlank
import com.fenravo.android.extensions.width
import com.fenravo.android.extensions.windowManager
import com.fenravo.android.time.milliseconds
import fi.hs.android.analytics.R
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig

/**
 * A blank or missing analytics_site_id throws, so a build without it fails on the first tracked
 * view instead of sending an empty brand.
 */
internal fun Context.getAnalyticsBrand() : String =
    getString(R.string.analytics_site_id).takeUnlessBlank()
        ?: throw RuntimeException("site_brand not configured for brand")

/** Gets current device time in seconds */
internal val deviceTime: Long get() = System.currentTimeMillis().milliseconds.toSeconds

/**
 * Null when the source has no pageId or the config has no page with that id; the key is then left
 * out.
 */
internal fun RemoteConfig.splitTestVariant(source: ArticleSource): String? =
    source.pageId?.let { pages.pageById(it)?.splitTestVariant }

/**
 * Null profile or entitlements give an empty list, never null.
 */
internal fun Safe.subscriptions(): List<String> = userProfile?.entitlements?.map { it.key } ?: emptyList()

internal fun Context.viewportSize(): String {
    val screenWidth = windowManager.defaultDisplay.size.width
    // Bounds are inclusive: 480 is "tiny", 720 is "small", 1080 is "large".
    return when {
        screenWidth <= 480 -> "tiny"
        screenWidth <= 768 -> "small"
        screenWidth <= 1024 -> "medium"
        else -> "large"
    }
}
