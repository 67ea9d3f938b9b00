/*
 * Turns an incoming link intent into an intent that opens ArticleActivity for the article id in
 * its URI. Links whose host is article take the id from the first path segment; any other link
 * takes it from a path matching art-digits.html, and both are marked as an app-link source.
 */
package fi.hs.android.article

import android.content.Context
import android.content.Intent
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.databinding.SnapNoLayoutDeepLinkActivity
import fi.hs.android.common.utils.getActionViewData
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class ArticleActivityIntentHandler : SnapNoLayoutDeepLinkActivity() {
    override fun getDeepLinkIntent(context: Context, intent: Intent): Intent? =
        if (intent.data?.host == "article") {
            // With no path segment this branch returns null rather than throwing, and the link
            // event is sent only once an id exists.
            intent.data
                ?.pathSegments
                ?.getOrNull(0)
                ?.also { articleId -> sendLinkEvent(intent, articleId) }
                ?.let { articleId ->
                    ArticleActivity.createIntent(
                        context = context,
                        settings = settings,
                        articleId = articleId,
                        source = ArticleSource.Builder.APP_LINK(supportReferrer).build(null)
                    )
                }
        } else {
            // Example: /news/art-123.html yields id 123; no path or no match throws.
            getActionViewData(intent)
                ?.path
                ?.let { path -> """/.*/art-(\d+)\.html""".toRegex().find(path) }
                ?.run { groupValues[1] }
                ?.also { articleId -> logger.info { "Start ArticleActivity for $articleId" } }
                ?.let { articleId ->
                    ArticleActivity.createIntent(
                        context = context,
                        settings = settings,
                        articleId = articleId,
                        source = ArticleSource.Builder.APP_LINK(supportReferrer).build(null)
                    )
                }
                ?: throw RuntimeException("Deep link article id is missing")
        }
}
