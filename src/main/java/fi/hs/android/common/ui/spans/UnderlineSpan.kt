/*
 * Draws a horizontal line in the span's own paint, using the builder's optional stroke width and
 * its vertical offset.
 */
package fi.hs.android.common.ui.spans

import android.graphics.Canvas
import android.graphics.Paint

class UnderlineSpan(builder: Builder): CustomSpan(builder) {
    class Builder: CustomSpan.Builder() {
        var width: Float? = null
        var yOffset: Float = 0f
    }

    private val yOffset: Float = builder.yOffset

    init {
        builder.width?.let { paint.strokeWidth = it }
    }

    override fun draw(canvas: Canvas, paint: Paint, x1: Int, top: Int, x2: Int, bottom: Int, baseline: Int) {
        // The line's centre sits half a stroke below baseline plus yOffset, so its top edge lies
        // there: baseline 40, width 4 and offset 2 give y = 44.
        val offset = this.paint.strokeWidth / 2 + baseline + yOffset
        canvas.drawLine(x1.toFloat(), offset, x2.toFloat(), offset, this.paint)
    }
}
