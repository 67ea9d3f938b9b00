@file:JvmName("DatabaseUtilsKt")

package fi.hs.android.database

import android.content.Context

import com.fenravo.android.extensions.simpleDateFormat

import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Formats an article timestamp: time only for today, day and month for other days this year, and
 * the full date with year otherwise.
 */
fun formattedArticleDate(context: Context, timeMillis: Long): String =
    DatabaseUtils.formattedArticleDate(context, timeMillis)

/**
 * Holder for Java and qualified callers (`DatabaseUtils.formattedArticleDate(...)`).
 */
object DatabaseUtils {

    @JvmStatic
    fun formattedArticleDate(context: Context, timeMillis: Long): String {
        val today = GregorianCalendar()
        val date = GregorianCalendar().apply { setTimeInMillis(timeMillis) }

        val dateFormat = context.simpleDateFormat(when {
            // The year is compared first, so dates from another year always include the year.
            today.get(Calendar.YEAR) != date.get(Calendar.YEAR) -> R.string.article_date_format_time_with_year
            // The same month and day in the current year means today, so only the time is shown. Other
            // days this year use the month format.
            today.get(Calendar.MONTH) == date.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) -> R.string.article_date_format_time
            else -> R.string.article_date_format_time_with_month
        })

        return dateFormat.format(date.time)
    }
}
