/*
 * Sizes a time view to the widest string its format produces for each Date in
 * allHoursWithDoubleMinutes. Widths are cached per format string in a file-level map, so any later
 * TimeView with the same format skips the formatting.
 */
package fi.hs.android.common.ui.constantWidthViews

import android.content.Context
import android.util.AttributeSet
import com.fenravo.android.orThrowIfDebug
import com.fenravo.android.time.Duration
import com.fenravo.android.extensions.applicationLocale
import com.fenravo.android.time.hours
import com.fenravo.android.time.minutes
import java.text.SimpleDateFormat
import java.util.Date

class TimeView(context: Context, attrs: AttributeSet?) : ConstantWidthTextView(context, attrs, 0) {

    private val timeFormat: String
        get() = orThrowIfDebug(format, "Time format must be set either as attribute or via data binding") { "" }

    override fun maxWidth(): Int {
        return cache.getOrPut(timeFormat) {
            val simpleDateFormat = SimpleDateFormat(timeFormat, context.applicationLocale)

            val widest = allHoursWithDoubleMinutes
                .map { simpleDateFormat.format(it) }
                .map { paint.measureText(it) }
                .maxOrNull()
            requireNotNull(widest)
            widest.toInt()
        }
    }
}

// Every hour of the day combined with the minutes 00, 11, 22, 33, 44 and 55
private val allHoursWithDoubleMinutes = (0..23)
    .map { hours -> hours.hours }
    .flatMap { hours -> (0..5).map { 10 * it + it }.map { minutes -> Duration(minutes.minutes.value + hours.value) } }
    .map { duration -> Date(duration.value) }

/**
 * Keyed by format only, so a cached width ignores the locale and text paint of the view that later
 * reads it.
 */
private val cache = mutableMapOf<String, Int>()
