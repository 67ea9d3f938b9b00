package fi.hs.android.common.ui.constantWidthViews

import android.content.Context
import android.util.AttributeSet
import com.fenravo.android.orThrowIfDebug
import com.fenravo.android.extensions.applicationLocale
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * DateView is constant-width view
 * its width that of maximum width of a date presented with its format
 *
 * @param context The context the view is running in, through which it can
 * access the current theme, resources, etc.
 * @param attrs The attributes of the XML tag that is inflating the view.
 */
class DateView(context: Context, attrs: AttributeSet?) : ConstantWidthTextView(context, attrs, 0) {

    private val dateFormat: String
        get() = orThrowIfDebug(format, "date format must be set either as attribute or via data binding") { "" }

    override fun maxWidth(): Int {
        // The cache is keyed only by format and shared by every DateView, so the paint and locale
        // of the first view measured with a format set the width for all of them.
        return cache.getOrPut(dateFormat) {
            val simpleDateFormat = SimpleDateFormat(dateFormat, context.applicationLocale)

            // Years 1111, 2222, ..., 9999
            val maxYear = (1..9)
                .map { i -> listOf(1, 10, 100, 1000).map { x -> x * i }.sum() }
                .map { year -> createAndSetCalendar(Calendar.YEAR, year) }
                .maxByOrNull { paint.measureText(simpleDateFormat.format(it.time)) }
            // The range is never empty, so maxByOrNull cannot return null here.
            requireNotNull(maxYear)

            // Calendar months are zero-based, so 0..11 covers all twelve months.
            val maxMonth = (0..11)
                .map { month -> createAndSetCalendar(Calendar.MONTH, month) }
                .maxByOrNull { paint.measureText(simpleDateFormat.format(it.time)) }
            requireNotNull(maxMonth)

            // Only two-digit days are measured
            val maxDay = (10..31)
                .map { day -> createAndSetCalendar(Calendar.DAY_OF_MONTH, day) }
                .maxByOrNull { paint.measureText(simpleDateFormat.format(it.time)) }
            requireNotNull(maxDay)

            // Combine the widest year, month and day into one date
            val maxDate = GregorianCalendar().apply {
                set(maxYear.get(Calendar.YEAR), maxMonth.get(Calendar.MONTH), maxDay.get(Calendar.DAY_OF_MONTH))
            }

            // The fraction is dropped, e.g. 83.6 becomes 83.
            paint.measureText(simpleDateFormat.format(maxDate.time)).toInt()
        }
    }
}

/**
 * Only the given field changes; the other fields keep the current date and time.
 */
private fun createAndSetCalendar(calendarField: Int, calendarValue: Int): GregorianCalendar {
    val calendar = GregorianCalendar()
    calendar.set(calendarField, calendarValue)
    return calendar
}

private val cache = mutableMapOf<String, Int>()
