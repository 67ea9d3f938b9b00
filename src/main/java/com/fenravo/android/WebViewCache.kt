package com.fenravo.android

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import com.fenravo.android.extensions.removeFromParent

abstract class WebViewCache<V : WebView> : ViewModel() {
    private var cache: Map<String, V> = mapOf()

    abstract fun createWebView(context: Context): V

    open fun onDetach(webView: V) = Unit

    /**
     * The web view kept under [key]; a new one is made on a MutableContextWrapper and filled by
     * [load] once. It is moved onto the fragment's context and detached again when the
     * fragment's view is destroyed.
     */
    fun get(fragment: Fragment, key: String, load: (V) -> Unit): V {
        val context = fragment.requireContext()
        val webView = synchronized(this) {
            cache[key] ?: createWebView(MutableContextWrapper(context)).also {
                cache = cache + (key to it)
                load(it)
            }
        }
        (webView.context as? MutableContextWrapper)?.baseContext = context
        @Suppress("UNCHECKED_CAST")
        val onDestroy = DetachWebView(this as WebViewCache<WebView>, webView)
        fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            if (event == Lifecycle.Event.ON_DESTROY) onDestroy(owner)
        })
        return webView
    }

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
