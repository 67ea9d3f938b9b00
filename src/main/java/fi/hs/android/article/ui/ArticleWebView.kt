/*
 * Builds the article WebView on a MutableContextWrapper. At construction it exposes a WebInterface
 * to page scripts. The baseContext property reads and writes the wrapper's base context, so the
 * same view can be given a different Context after it is created.
 */
package fi.hs.android.article.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.MutableContextWrapper

import com.fenravo.android.readWriteProperty

import fi.hs.android.article.WebInterface
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.EmbedWebView

/**
 * An EmbedWebView modified for article.
 *
 * This class uses MutableContextWrapper to dynamically change the base context of the underlying
 * view.
 */
@SuppressLint("ViewConstructor")
class ArticleWebView(
    context: Context,
    componentProvider: ComponentProvider
) : EmbedWebView(MutableContextWrapper(context), null, 0) {

    init {
        val webViewCallbacks = ArticleWebViewCallbacks(componentProvider, context)
        // Page scripts reach the callbacks through the name AndroidWebInterface; the callbacks get
        // the original context, not the wrapper.
        addJavascriptInterface(WebInterface(webViewCallbacks), "AndroidWebInterface")
    }

    /**
     * The cast holds because this.context is the wrapper handed to the superclass constructor.
     */
    private val contextWrapper = (this.context as MutableContextWrapper).let { wrapper ->
        readWriteProperty(wrapper::getBaseContext, wrapper::setBaseContext)
    }

    var baseContext: Context by contextWrapper
}
