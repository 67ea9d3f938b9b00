/*
 * Turns a value into JSON text through toString, for use by Mustache templates.
 */
package fi.selbenix.common.analytics.http

import com.google.gson.Gson
import com.samskivert.mustache.Mustache

internal class AnalyticsJsonWrapper(private val obj: Any?) {
    private val gson = Gson()

    private fun toJson(value: Any?): Any? {
         return when {
             value == null -> null
             // Do not escape the tag!
             value is Mustache.Lambda -> value
             // Encodes the string as a JSON literal and strips its outer quotes, so a"b becomes
             // a\"b, ready to sit inside quotes.
             value is String -> {
                 gson.toJson(value).removeSuffix("\"").removePrefix("\"")
             }
             value.javaClass.isPrimitive -> value
             else -> gson.toJson(value)
         }
    }

    override fun toString(): String {
        // A null value gives the text "null".
        return toJson(obj).toString()
    }
}
