package fi.hs.android.article

import android.text.TextPaint
import android.text.style.URLSpan

/**
 * Keeps URLSpan's click behaviour of opening the url.
 */
open class ClickOnlyUrlSpan(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        // Clickable only: leave the text's look unchanged (no link colour or underline)
    }
}
