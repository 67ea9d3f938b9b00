package fi.selbenix.ads

import android.content.Context

internal object WebViewWrapperFactory {
    /** A wrapper whose console messages name sources relative to basePath. */
    fun webViewWrapper(context: Context, basePath: String?): WebViewWrapper =
        WebViewWrapper(context, basePath)
}
