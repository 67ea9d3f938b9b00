/*
 * A text view that paints every CustomSpan in its text before the normal text drawing. Each span's
 * range is trimmed of outer whitespace and split per layout line. Each line segment is passed to
 * the span as a padded rectangle with its baseline. On API 23 and later, a touch-down while text
 * is selected first re-sets the same text.
 */
package fi.hs.android.common.ui.textviews

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.text.Spanned
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import fi.hs.android.common.ui.spans.CustomSpan

abstract class CustomSpanTextView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /**
             * Detect down event when there's a selection.
             */
            if (selectionStart != selectionEnd && event.actionMasked == MotionEvent.ACTION_DOWN) {
                // Assigning null and then the same text again replaces the content, which clears
                // the current selection before the touch is dispatched.
                val currentText = text
                text = null
                text = currentText
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {

        /* Check if there is a custom span in the text and draw it. */
        val spannedText = text
        if (spannedText is Spanned) {
            for (span in spannedText.getSpans(0, spannedText.length, CustomSpan::class.java)) {

                var start = spannedText.getSpanStart(span)
                var end = spannedText.getSpanEnd(span)
                // The layout is null until the view has been laid out, so spans are skipped then.
                val layout = layout ?: continue

                // Trim leading and trailing whitespace from the span range
                while (start < end && spannedText[start].isWhitespace()) start++
                while (end > start && spannedText[end - 1].isWhitespace()) end--

                val startLine = layout.getLineForOffset(start)
                val endLine = layout.getLineForOffset(end)

                // The exact horizontal offsets apply only to the first and last lines, while the
                // middle lines use their full left-to-right extent.
                val startLeft = layout.getPrimaryHorizontal(start)
                val endRight = layout.getPrimaryHorizontal(end)

                for (line in startLine..endLine) {
                    val baseLine = layout.getLineBaseline(line)
                    var left = layout.getLineLeft(line).toInt()
                    var right = layout.getLineRight(line).toInt()
                    val top = layout.getLineTop(line)
                    val bottom = layout.getLineBottom(line)

                    if (line == startLine) left = startLeft.toInt()
                    if (line == endLine) right = endRight.toInt()

                    span.draw(
                        canvas,
                        layout.paint,
                        left + paddingLeft,
                        top + paddingTop,
                        right + paddingLeft,
                        bottom + paddingTop,
                        baseLine + paddingTop
                    )
                }
            }
        }
        // Drawing the text after the spans keeps the span graphics underneath the glyphs.
        super.onDraw(canvas)
    }
}
