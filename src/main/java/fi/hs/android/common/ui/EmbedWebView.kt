package fi.hs.android.common.ui

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.parseHsUrl
import mu.KLogger
import mu.KotlinLogging

/**
 * A web view for content embedded in articles and teasers. It keeps the [aspectRatio] of the
 * embed, shows [errorView] when the page fails to load and hands file uploads to
 * [fileChooserListener].
 */
@SuppressLint("SetJavaScriptEnabled")
open class EmbedWebView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
) : SnapWebView(context, attrs, defStyleAttr) {

    /**
     * Picks the files of an upload field of the page.
     */
    interface FileChooserListener {
        fun onShowFileChooser(
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: WebChromeClient.FileChooserParams
        )
    }

    /**
     * Height over width; null lets the content decide the height.
     */
    var aspectRatio: Double? = null
        set(value) {
            field = value
            requestLayout()
        }

    /**
     * Shown instead of the web view when the page fails to load.
     */
    var errorView: View? = null
        set(value) {
            field = value
            errorHandlingClient?.errorView = value
        }

    var fileChooserListener: FileChooserListener? = null

    private var errorHandlingClient: ErrorHandlingWebViewClient? = null

    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
        errorHandlingClient = (client as? ErrorHandlingWebViewClient)?.also { it.errorView = errorView ?: it.errorView }
    }

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean = fileChooserListener?.run {
                onShowFileChooser(filePathCallback, fileChooserParams)
                true
            } ?: false
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val ratio = aspectRatio
        if (ratio == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((width * ratio).toInt(), MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Opens links to the app's own articles and searches in the app; other links load in the
     * view.
     */
    open class EmbedWebViewClient(
        embedWebView: EmbedWebView,
        private val componentProvider: ComponentProvider
    ) : ErrorHandlingWebViewClient(embedWebView) {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
            shouldOverrideUrlLoading(view, request.url.toString())

        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            val context = view.context ?: return false
            url ?: return false
            return parseHsUrl(
                url,
                { articleId ->
                    context.startActivity(
                        componentProvider.createArticleActivityIntent(
                            context,
                            articleId,
                            ArticleSource.Builder.ARTICLE_HTML_LINK.build()
                        )
                    )
                    true
                },
                { searchQuery ->
                    context.startActivity(componentProvider.createSearchActivityIntent(context, searchQuery))
                    true
                },
                { false },
                { false },
                { false },
                { false }
            )
        }
    }
}

/**
 * The empty lambda lets KotlinLogging name the logger after this file's class.
 */
private val logger: KLogger = KotlinLogging.logger { }
