/*
 * Opens an activity when linked text is tapped, building the Intent from the tapped view through
 * the function each subclass supplies, and leaves the text's styling unchanged.
 */
package fi.hs.android.article

import android.content.Intent
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class InternalLinkSpan(private val getIntent: (View) -> Intent) : ClickableSpan() {

    override fun onClick(widget: View) {
        val context = widget.context
        val intent = getIntent(widget)
        context.startActivity(intent)
    }

    // Leave the text's appearance unchanged
    override fun updateDrawState(ds: TextPaint) {}
}
