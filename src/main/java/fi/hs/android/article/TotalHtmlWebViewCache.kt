/*
 * Creates and configures the web views that the inherited WebViewCache holds for articles,
 * choosing a phone or tablet implementation by device type. get keys each web view by the article
 * id and, when the article has an external URL, its setup loads that URL with cookie consent
 * added. onDetach clears the error views set on the web view's client.
 */
package fi.hs.android.article

import android.content.Context
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.fenravo.android.WebViewCache
import androidx.fragment.app.Fragment
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.deviceType
import fi.hs.android.common.let

class TotalHtmlWebViewCache(val urlUtils: UrlUtils) : WebViewCache<WebView>() {
    override fun createWebView(context: Context): WebView {
        // Phone devices get the nested variant, tablets the plain snap web view
        return context.deviceType.let(
            { TotalHtmlWebViewPhone(context) },
            { TotalHtmlWebViewTablet(context) }
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            isFocusableInTouchMode = true
            // FOCUSABLE and the focusable property exist only from API 26 (O), so older devices
            // rely on focusable in touch mode alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                focusable = View.FOCUSABLE
            }
        }
    }

    /** One web view per article, loading the article's external page with the cookie consent added. */
    fun get(fragment: Fragment, article: Article): WebView =
        get(fragment, article.id) { webView ->
            article.externalUrl?.let { webView.loadUrl(urlUtils.addCookieConsent(it)) }
        }

    override fun onDetach(webView: WebView) {
        // The cast holds because createWebView only builds the phone or tablet class, both
        // TotalHtmlWebView; any other WebView would throw ClassCastException here.
        webView as TotalHtmlWebView
        webView.setErrorView(null)
        webView.setOfflineErrorView(null)
    }
}
