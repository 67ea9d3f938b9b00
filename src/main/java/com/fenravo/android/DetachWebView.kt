/*
 * Lifecycle callback that ignores its owner and passes the held web view to the cache's detach.
 */
package com.fenravo.android

import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner

class DetachWebView(private val cache: WebViewCache<WebView>, private val webView: WebView) :
    (LifecycleOwner) -> Unit {
    override fun invoke(owner: LifecycleOwner) {
        cache.detach(webView)
    }
}
