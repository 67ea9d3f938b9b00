/*
 * Sends a link to the first handler callback that matches it, and sets up pull-to-refresh layouts.
 */
package fi.hs.android.common

import android.net.Uri
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenravo.android.colorFromAttr
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

inline fun parseHsUrl(
    url: String,
    onArticleId: (id: String) -> Boolean,
    onSearchQuery: (query: String) -> Boolean,
    http: (url: String) -> Boolean,
    mailto: (uri: Uri) -> Boolean,
    whatsapp: (uri: Uri) -> Boolean,
    nonUrl: (url: String) -> Boolean
): Boolean {
    val articleId = Regex("https?://www.hs.fi/.*art-(\\d+)\\.")
        .find(url)?.groupValues?.get(1)

    // The checks run in order: article ID, then search query, then scheme, then nonUrl. Only a
    // null result falls through to the next check, so a handler that returns false ends the chain
    // and false is returned.
    return articleId?.takeIf { it.isNotEmpty() }?.let(onArticleId) ?: run {
        // The greedy match takes everything after query=. For example, foo%20bar%20 is decoded to
        // "foo bar " and then trimmed to "foo bar".
        val query = Regex("https?://www.hs.fi/haku.*query=(.*)")
            .find(url)?.groupValues?.get(1)
            ?.takeIf { it.isNotEmpty() }
            ?.let { URLDecoder.decode(it, StandardCharsets.UTF_8.name()) }

        query?.let { onSearchQuery(it.trim()) }
    } ?: run {
        val uri = Uri.parse(url)
        when (uri.scheme) {
            "mailto" -> mailto(uri)
            "http" -> http(url)
            "https" -> http(url)
            "whatsapp" -> whatsapp(uri)
            else -> null
        }
    } ?: run {
        nonUrl(url)
    }
}


fun SwipeRefreshLayout.setup(listener: () -> Unit) {
    setColorSchemeColors(context.colorFromAttr(R.attr.snap_color_brand_1))
    setOnRefreshListener(listener)
}
