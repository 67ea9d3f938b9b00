/*
 * Measures its format filled with each number from 0 to 99, so the view keeps one width whatever
 * number it shows. The result is not cached, so each measure pass formats and measures all hundred
 * strings.
 */
package fi.hs.android.common.ui.constantWidthViews

import android.content.Context
import android.util.AttributeSet
import com.fenravo.android.orThrowIfDebug

class NumberView(context: Context, attrs: AttributeSet?) : ConstantWidthTextView(context, attrs, 0) {

    private val numberFormat: String
        get() = orThrowIfDebug(format, "Number format must be set either as attribute or via data binding") { "" }

    override fun maxWidth(): Int {
        // Every '%' in the format is filled with the same number
        val widest = (0..99)
            .map { number -> String.format(numberFormat, *Array(numberFormat.count { char -> char == '%' }, { number })) }
            .map { totalTimeString -> paint.measureText(totalTimeString) }
            .maxOrNull()
        requireNotNull(widest)
        return widest.toInt()
    }
}
