package fi.hs.android.common.webview

import android.content.Context
import android.content.Intent

/** Intent extra read by [GenericWebViewActivity.webViewUrl]. */
const val EXTRA_WEBVIEW_URL = "webview_url"

/** Optional intent extra used as the toolbar title of [GenericWebViewActivity]. */
const val EXTRA_WEBVIEW_TITLE = "webview_title"

/**
 * Puts the extras [GenericWebViewActivity] (and its subclasses) read: the page [url] and an
 * optional toolbar [title]. A null title leaves the extra out, so the toolbar shows no title.
 */
fun Intent.putGenericWebViewActivityExtras(url: String, title: String?): Intent = apply {
    putExtra(EXTRA_WEBVIEW_URL, url)
    if (title != null) putExtra(EXTRA_WEBVIEW_TITLE, title)
}

/**
 * Opens [url] inside the app in a [GenericWebViewActivity]. A non-activity context gets
 * FLAG_ACTIVITY_NEW_TASK, which Android requires there.
 */
fun Context.openLinkInWebActivity(url: String, title: String? = null) {
    val intent = Intent(this, GenericWebViewActivity::class.java)
        .putGenericWebViewActivityExtras(url, title)
    if (this !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
}
