package fi.hs.android.common.webview

import android.content.Context

/**
 * Treats dismissal of the prompt as a denial by passing false to onResult.
 */
private class PromptDismissedHandler(val onResult: (granted: Boolean) -> Unit) : (Context) -> Unit {
    override fun invoke(context: Context) {
        onResult(false)
    }
}
