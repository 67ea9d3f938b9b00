/*
 * Base for spans that draw their own decoration: a Builder carries an optional color, which is
 * copied into each span's own Paint when it is built, and subclasses implement draw.
 */
package fi.hs.android.common.ui.spans

import android.graphics.Canvas
import android.graphics.Paint

abstract class CustomSpan(builder: Builder) {
    val paint = Paint()

    abstract class Builder {
        var color: Int? = null
    }

    init {
        builder.color?.let { paint.color = it }
    }
    abstract fun draw(canvas: Canvas, paint: Paint, x1: Int, top: Int, x2: Int, bottom: Int, baseline: Int)
}

fun <T : CustomSpan.Builder> T.color(color: Int) = apply { this.color = color }
