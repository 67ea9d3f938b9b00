/*
 * Shows and hides an optional progress bar as pages start and finish loading, and turns some link
 * clicks into native screens. Both shouldOverrideUrlLoading overloads go through
 * shouldOverrideUrlLoadingInternal, which hands the URL to parseHsUrl. Its article and search
 * handlers start activities built by the ComponentProvider and answer true, so the WebView does
 * not load those links itself. The caller must assign progressBar for progress to show.
 */
package fi.hs.android.common.ui

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.parseHsUrl
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

open class WebViewClientWithProgress(
    val componentProvider: ComponentProvider,
    val webView: WebView,
    val progressType: ProgressType
) : WebViewClient() {

    /**
     * Used only in PROGRESS_BAR mode; while it is null, the visibility changes do nothing.
     */
    var progressBar: ProgressBar? = null

    override fun onPageFinished(view: WebView, url: String) {
        logger.debug { "onPageFinished $url" }
        when (progressType) {
            ProgressType.PROGRESS_BAR -> {
                // INVISIBLE rather than GONE keeps the bar's layout space, so the page does not
                // shift when loading ends.
                progressBar?.visibility = View.INVISIBLE
            }
            ProgressType.PROGRESS_NONE -> {
            }
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        logger.debug { "onPageStarted $url" }
        when (progressType) {
            ProgressType.PROGRESS_BAR -> {
                progressBar?.visibility = View.VISIBLE
            }
            ProgressType.PROGRESS_NONE -> {
            }
        }
    }

    /**
     * This overload exists only from API 24; older devices call the String overload below, and
     * both share the same logic.
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val context = view.context
        return shouldOverrideUrlLoadingInternal(context, request.url.toString())
    }

    fun shouldOverrideUrlLoadingInternal(context: Context, url: String?): Boolean {
        // A null URL returns false, so the WebView loads it normally.
        url?.let { return@let url }?:run {
            return false
        }

        // The other four handlers answer false, leaving those links to load inside the WebView.
        return parseHsUrl(
            url,
            {
                articleId -> context.startActivity(
                    componentProvider.createArticleActivityIntent(
                        context,
                        articleId,
                        ArticleSource.Builder.ARTICLE_HTML_LINK.build()
                    ))
                return@parseHsUrl true
            },
            {
                searchQuery -> context.startActivity(
                    componentProvider.createSearchActivityIntent(
                        context,
                        searchQuery
                    ))
                return@parseHsUrl true
            },
            { false },
            { false },
            { false },
            { false }
        )
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        // Without a context no activity can be started, so the load stays with the WebView.
        val context = view.context?:run {
            return false
        }
        return shouldOverrideUrlLoadingInternal(context, url)
    }

    /**
     * With PROGRESS_NONE, both page callbacks only log.
     */
    enum class ProgressType {
        PROGRESS_NONE,
        PROGRESS_BAR
    }
}
