/*
 * Formats and parses ISO-style date strings using three shared SimpleDateFormat instances.
 * SimpleDateFormat is not thread-safe, so every method is synchronized on this object.
 */
package fi.selbenix.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatProvider {

    private val timeZoneDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US)
    private val gmtDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
    private val timestampFormatRFC3339 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

    /**
     * Without these zones, the patterns with a literal 'Z' would use the device's default zone and
     * shift the times.
     */
    init {
        gmtDateFormat.timeZone = TimeZone.getTimeZone("GMT")
        timestampFormatRFC3339.timeZone = TimeZone.getTimeZone("UTC")
    }

    @Synchronized
    fun formatRFC3339(date: Date): String? = timestampFormatRFC3339.format(date.time)

    @Synchronized
    fun parseRFC3339(dateString: String): Date? = timestampFormatRFC3339.parse(dateString)

    @Synchronized
    fun parseWithTimeZone(dateString: String?): Date? {
        // Null input yields null, while malformed text makes parse throw ParseException.
        if (dateString == null) {
            return null
        }
        return timeZoneDateFormat.parse(dateString)
    }

    @Synchronized
    fun parseWithoutTimeZone(dateString: String?): Date? {
        if (dateString == null) {
            return null
        }
        return gmtDateFormat.parse(dateString)
    }
}
