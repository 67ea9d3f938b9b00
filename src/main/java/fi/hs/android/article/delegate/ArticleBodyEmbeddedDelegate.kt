/*
 * Shows an embedded iframe article part in a web view that is cached in the bound Data, so
 * rebinding moves the same view between holders instead of loading it again. onBindData first
 * detaches any web view left in the holder, then reuses or builds the Data's view and attaches it.
 * reset and onViewRecycled detach it again and point its base context at the application context.
 * Each Data registers a reload trigger that reloads its view once one exists.
 */
package fi.hs.android.article.delegate

import android.graphics.Color
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.Keep
import com.fenravo.android.extensions.findAnyChild
import com.fenravo.android.extensions.removeFromParent
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.ArticleReloadTrigger
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyEmbeddedBinding
import fi.hs.android.article.ui.ArticleWebView
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.common.ui.EmbedWebView.EmbedWebViewClient
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf
import mu.KotlinLogging

private val logger = KotlinLogging.logger { }

internal class ArticleBodyEmbeddedDelegate(
    private val componentProvider: ComponentProvider,
    wrapper: Wrapper
) : ArticleDelegate<ArticleBodyEmbeddedDelegate.Data, ArticleBodyEmbeddedBinding>(
    ArticleBodyEmbeddedBinding::inflate, wrapper
) {

    /**
     * Identity for list diffing comes from the iframe alone; the other fields do not affect it.
     */
    class Data(
      val urlUtils: UrlUtils,
      val fileChooserListener: EmbedWebView.FileChooserListener?,
      val iframe: ArticleBodyPart.IFrame,
      reloadTrigger: ArticleReloadTrigger
    ): HashCode by hashCodeOf(iframe) {

        /**
         * Null until the first bind creates the view; every later bind reuses it.
         */
        var webView: ArticleWebView? = null

        @Keep
        private val triggerListener = l@ {
            val webView = webView ?: return@l
            logger.debug { "reload webView ${iframe.src}" }
            webView.reload()
        }

        init {
            reloadTrigger.register(triggerListener)
        }

    }

    override fun onBindData(binding: ArticleBodyEmbeddedBinding, data: Data) {
        // Clears out whatever web view this holder showed before, which may belong to another
        // Data.
        reset(binding)

        val context = binding.context
        val componentProvider = componentProvider
        // The web view is cached in the data so it survives rebinding; it is created and loaded only once.
        val webView = data.webView?.apply { baseContext = context }
            ?: ArticleWebView(context, componentProvider).apply {
                layoutParams = MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)
                webViewClient = EmbedWebViewClient(this, componentProvider)
                setBackgroundColor(Color.TRANSPARENT)
                aspectRatio = data.iframe.ratio
                loadUrl(data.urlUtils.addCookieConsent(data.iframe.src))
                fileChooserListener = data.fileChooserListener
                data.webView = this
            }

        // The cached view may still sit in another holder's layout, and addView rejects a view
        // that already has a parent, so it is detached first.
        webView.removeFromParent()
        webView.errorView = binding.bodyEmbeddedError.root
        binding.bodyFrameLayout.addView(webView)

        webView.requestLayout()
    }

    override fun onViewRecycled(binding: ArticleBodyEmbeddedBinding) {
        reset(binding)
        super.onViewRecycled(binding)
    }

    private fun reset(binding: ArticleBodyEmbeddedBinding) {
        val existing = binding.bodyFrameLayout
            .findAnyChild { it is ArticleWebView } as? ArticleWebView
            ?: return
        existing.errorView = null
        binding.bodyFrameLayout.removeView(existing)
        // Once detached, the view no longer refers to the holder's context.
        existing.baseContext = existing.context.applicationContext
    }

}
