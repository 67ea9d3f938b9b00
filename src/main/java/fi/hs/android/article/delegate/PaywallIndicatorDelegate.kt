/*
 * Shows an article's paywall in a web view that is built once per Data item and cached on it, so
 * rebinding reuses the same view and client instead of building a new one. onBindData detaches the
 * cached view from any earlier parent, sets its base context to the current binding's context and
 * adds it to the frame. reset and onViewRecycled detach it again and switch its base context to
 * the application context. Data also registers a listener with the reload trigger that loads
 * about:blank and then the paywall into the cached view.
 */
package fi.hs.android.article.delegate

import android.text.TextUtils
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.fenravo.android.extensions.findAnyChild
import com.fenravo.android.extensions.removeFromParent
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.ArticleReloadTrigger
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticlePaywallBinding
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.auth.SafeUrlProvider
import fi.hs.android.common.api.auth.SafeViewType
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.personal.getContext
import fi.hs.android.recyclerviewsegment.Visibility
import fi.hs.android.safe.web.SafeWebView
import fi.hs.android.safe.web.SafeWebViewClient
import info.ljungqvist.yaol.selfReference
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class PaywallIndicatorDelegate(
    private val analytics: Analytics,
    private val componentProvider: ComponentProvider,
    private val safeManager: SafeManager,
    private val safeUrlProvider: SafeUrlProvider,
    articleWrapper: Wrapper
) : ArticleDelegate<PaywallIndicatorDelegate.Data, ArticlePaywallBinding>(ArticlePaywallBinding::inflate, articleWrapper) {

    override fun onBindData(
        binding: ArticlePaywallBinding,
        data: Data
    ) {
        reset(binding)

        val context = getContext(binding)
        // Locking on data means two binds of the same item cannot both find the cache empty and
        // each build a web view; the later bind reuses the pair the first one stored.
        val webView = synchronized(data) {
            data.webViewAndClient?.apply { webView.baseContext = context }?.webView
                ?: SafeWebView(context).also { webView ->
                    webView.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    webView.setup(analytics, data.article.id)

                    // Null when the article has no paywall; then nothing is loaded and the view
                    // stays empty.
                    val paywall = data.paywall(data.article)
                    // selfReference lets the client's callback reach the client itself as self, so
                    // the callback loads the same paywall again through this same client.
                    val client = selfReference<SafeWebViewClient> {
                        SafeWebViewClient(
                            componentProvider,
                            safeManager,
                            safeUrlProvider,
                            webView,
                            fromPaywallIndicatorViewHolder = true
                        ) { paywall?.apply { self.loadWebView(this) } }
                    }
                    webView.webViewClient = client
                    paywall?.apply { client.loadWebView(this) }
                    // Caching the pair on data lets later binds and the reload listener work on
                    // this same view and client.
                    data.webViewAndClient = Data.WebViewAndClient(webView, client)
                }
        }

        webView.removeFromParent() // Ensure webView is detached from existing parent
        binding.frame.addView(webView)
        webView.requestLayout()
    }

    override fun onViewRecycled(binding: ArticlePaywallBinding) {
        reset(binding)
        super.onViewRecycled(binding)
    }

    fun reset(binding: ArticlePaywallBinding) {
        // The view is found among the frame's children, since reset is given only the binding and
        // not the data.
        val webView = binding.frame.findAnyChild { it is SafeWebView } as? SafeWebView

        webView?.apply {
            removeFromParent()
            baseContext = webView.context.applicationContext
        }
    }

    class Data(
        override val article: Article,
        reloadTrigger: ArticleReloadTrigger
    ) : ArticleDelegate.ArticleData, Visibility by Visibility.create(true) {
        internal var webViewAndClient: WebViewAndClient? = null

        // Held strongly so the registered listener stays alive as long as this data
        @Keep
        private val triggerListener: () -> Unit = {
            webViewAndClient?.apply {
                // Does nothing until a first bind has cached a pair; about:blank replaces the
                // current page before the paywall is loaded again through the cached client.
                logger.info { "Trying to release memory by loading about:blank" }
                webView.loadUrl("about:blank")
                paywall(article)?.apply { webViewClient.loadWebView(this) }
            }
        }

        init {
            reloadTrigger.register(triggerListener)
        }

        /**
         * The hash rests on the article alone, so caching a web view on this data never changes
         * it.
         */
        override fun hashCode(): Int = article.hashCode()

        /**
         * Gives null unless showPaywall is set, the id is non-empty, a paid type exists and the id
         * parses as a Long; with a paid type, id "123" gives Paywall(type, 123), while id "abc"
         * gives null.
         */
        fun paywall(article: Article): SafeViewType.Paywall? = article
            .takeIf { it.showPaywall && !TextUtils.isEmpty(it.id) }
            ?.let {
                val type = it.paidType
                val id = it.id.toLongOrNull()
                if (type == null || id == null) null else {
                    SafeViewType.Paywall(type, articleId = id)
                }
            }

        internal data class WebViewAndClient(val webView: SafeWebView, val webViewClient: SafeWebViewClient)
    }
}
