package fi.selbenix.audiobooks

/**
 * Formats durations given in seconds, either as a clock ("1:02:03", "2:03") or with unit
 * separators ("1 h 2 min").
 */
object DurationFormatter {
    /**
     * Without separators the result is a clock. With them, hours (when there are any) and
     * minutes are followed by their separators, and seconds are left out unless showSeconds.
     */
    fun formatSeconds(
        totalSeconds: Int,
        hourShortSeparator: String? = null,
        minuteShortSeparator: String? = null,
        showSeconds: Boolean = true
    ): String {
        val value = maxOf(totalSeconds, 0)
        val hours = value / 3600
        val minutes = value % 3600 / 60
        val seconds = value % 60
        if (hourShortSeparator == null || minuteShortSeparator == null) {
            return if (hours > 0) {
                String.format("%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%d:%02d", minutes, seconds)
            }
        }
        val builder = StringBuilder()
        if (hours > 0) {
            builder.append(hours).append(hourShortSeparator)
        }
        builder.append(minutes).append(minuteShortSeparator)
        if (showSeconds) {
            builder.append(String.format("%02d", seconds))
        }
        return builder.toString()
    }

    /**
     * Hours and minutes with their suffixes; with minutesOnly, minutes and seconds instead.
     */
    fun formatSeconds(
        seconds: Int,
        hoursSuffix: String,
        minutesSuffix: String,
        secondsSuffix: String,
        minutesOnly: Boolean
    ): String {
        val value = maxOf(seconds, 0)
        return if (minutesOnly) {
            "${value / 60}$minutesSuffix${value % 60}$secondsSuffix"
        } else {
            "${value / 3600}$hoursSuffix${value % 3600 / 60}$minutesSuffix"
        }
    }
}
