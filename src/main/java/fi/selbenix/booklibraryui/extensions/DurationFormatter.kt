package fi.selbenix.booklibraryui.extensions

import android.content.Context
import fi.selbenix.audiobooks.DurationFormatter
import fi.selbenix.booklibraryui.R

/**
 * Formats durations in hours:minutes:second. Usually you have to specify those
 * as variables. This function provides well localized defaults.
 */
fun DurationFormatter.formatDuration(context: Context?, duration: Int?): String {
    return when {
        // Null and zero both give an empty string, so an unknown duration shows nothing.
        duration == null || duration == 0 -> {
            ""
        }

        context != null -> {
            // minutesOnly is set below one hour (3600 seconds). For example, 1800 sets it and 3600
            // clears it.
            formatSeconds(
                seconds = duration,
                hoursSuffix = context.getString(R.string.booklibraryui_hours_separator),
                minutesSuffix = context.getString(R.string.booklibraryui_minutes_separator),
                secondsSuffix = context.getString(R.string.booklibraryui_seconds_suffix),
                minutesOnly = duration < 3600
            )
        }

        else -> {
            // Without a context the localized suffixes cannot be read, so the formatter's defaults
            // apply.
            formatSeconds(duration)
        }
    }
}
