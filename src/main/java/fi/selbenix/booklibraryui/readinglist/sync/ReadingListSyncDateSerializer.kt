/*
 * Converts Date values to and from JSON string primitives for Gson. DateFormatProvider handles
 * both directions, so written sync dates read back in the same format.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import fi.selbenix.common.DateFormatProvider
import java.lang.reflect.Type
import java.util.Date

/**
 * Writes reading list sync dates as RFC 3339 timestamps with milliseconds in UTC
 * ("2020-01-02T03:04:05.678Z") and reads them back.
 */
internal class ReadingListSyncDateSerializer : JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * typeOfSrc and context are ignored, and the output is always a string primitive.
     */
    override fun serialize(src: Date, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(DateFormatProvider.formatRFC3339(src))

    /**
     * A null parse result becomes a JsonParseException that carries the raw element, so this never
     * returns null.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): Date =
        DateFormatProvider.parseRFC3339(json.asString) ?: throw JsonParseException("Invalid date: $json")
}
