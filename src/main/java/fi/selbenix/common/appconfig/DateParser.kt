/*
 * Gson deserializer that turns a JSON string into a Date. It first rewrites a six-digit fraction,
 * then tries three fixed patterns in order until one parses.
 */
package fi.selbenix.common.appconfig

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateParser : JsonDeserializer<Date> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Date {
        // A missing element throws a plain Exception. Example: "05.123456Z" becomes "05.000123Z",
        // which a six-S pattern reads as 123 milliseconds; the lookahead skips fractions of seven
        // or more digits.
        val dateString = (json?.asString ?: throw Exception("could not get date"))
            .replace(microsecondFraction, ".000\$1")

        // Tries each known date format in turn
        return try {
            booksJsonDateFormat.parse(dateString)
        } catch (parseException: ParseException) {
            try {
                readingListDateFormat.parse(dateString)
            } catch (parseException: ParseException) {
                // If this last pattern also fails, its ParseException reaches the caller.
                millisecondsWithZDateFormat.parse(dateString)
            }
        }
    }

    companion object {
        private val locale = Locale.ROOT
        // A six-digit fraction keeps only its first three digits, as milliseconds.
        private val microsecondFraction = Regex("""\.(\d{3})\d{3}(?=\D|$)""")
        private val booksJsonDateFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", locale)
        private val millisecondsWithZDateFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", locale)
        /**
         * Unlike the other two, this pattern is public and reads an RFC 822 zone offset instead of
         * a literal Z.
         */
        val readingListDateFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", locale)
    }
}
