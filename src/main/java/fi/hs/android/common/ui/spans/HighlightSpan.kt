/*
 * Fills a rectangle behind text in the span's own color, from top down to the baseline plus the
 * given paint's descent rather than to bottom.
 */
package fi.hs.android.common.ui.spans

import android.graphics.Canvas
import android.graphics.Paint

class HighlightSpan(builder: Builder): CustomSpan(builder) {
    class Builder: CustomSpan.Builder()

    override fun draw(canvas: Canvas, paint: Paint, x1: Int, top: Int, x2: Int, bottom: Int, baseline: Int) {
        canvas.drawRect(x1.toFloat(), top.toFloat(), x2.toFloat(), (baseline + paint.fontMetricsInt.descent).toFloat(), this.paint)
    }
}
