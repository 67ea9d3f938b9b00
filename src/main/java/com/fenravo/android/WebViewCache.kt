package com.fenravo.android

import android.content.MutableContextWrapper
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import com.fenravo.android.extensions.removeFromParent

abstract class WebViewCache<V : WebView> : ViewModel() {
    private var cache: Map<String, V> = mapOf()

    open fun onDetach(webView: V) = Unit

    /**
     * Removed from its parent before onDetach runs, so the hook sees an unattached view.
     */
    fun detach(webView: V): V {
        webView.removeFromParent()
        onDetach(webView)
        // Rebasing a MutableContextWrapper onto the application context drops the view's link to
        // its previous base context.
        val context = webView.context.applicationContext
        (webView.context as? MutableContextWrapper)?.baseContext = context
        return webView
    }

    /**
     * Destroys every cached WebView and resets the map while holding the lock on this.
     */
    override fun onCleared() = synchronized(this) {
        cache.values.forEach(WebView::destroy)
        cache = mapOf()
    }
}
