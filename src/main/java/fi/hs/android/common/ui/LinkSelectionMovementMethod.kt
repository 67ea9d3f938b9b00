/*
 * Maps the point where a touch is released to a character offset in the text layout. It then
 * clicks the first ClickableSpan covering that offset. Every other event, and any release while a
 * selection spans characters, goes to ArrowKeyMovementMethod.
 */
package fi.hs.android.common.ui

import android.text.Selection
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Lets the text be selected and its links be tapped. A tap that ends on a link opens it unless
 * text is being selected.
 */
object LinkSelectionMovementMethod : ArrowKeyMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP &&
            Selection.getSelectionStart(buffer) == Selection.getSelectionEnd(buffer)
        ) {
            // Converts view coordinates to layout coordinates by subtracting padding and adding
            // scroll. For example, x 120 with left padding 16 and scrollX 0 gives 104.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            // Before the view has a layout, the tap falls through to the default handling.
            if (layout != null) {
                val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
                // If spans overlap, only the first one getSpans returns is clicked.
                val link = buffer.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
                if (link != null) {
                    link.onClick(widget)
                    return true
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
