/*
 * Converts NewState to and from the JSON strings "active" and "removed" for Gson, acting as both
 * deserializer and serializer.
 */
package fi.selbenix.booklibraryui.readinglist.sync

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class NewStateParser : JsonDeserializer<ReadingListEdit.NewState>, JsonSerializer<ReadingListEdit.NewState> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ReadingListEdit.NewState? {
        // Any other string, or a null element, yields null rather than an exception.
        return when (json?.asString) {
            "active" -> ReadingListEdit.NewState.ACTIVE
            "removed" -> ReadingListEdit.NewState.REMOVED
            else -> null
        }
    }

    override fun serialize(src: ReadingListEdit.NewState?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        // A null source produces a null element.
        return when (src) {
            ReadingListEdit.NewState.ACTIVE -> JsonPrimitive("active")
            ReadingListEdit.NewState.REMOVED -> JsonPrimitive("removed")
            else -> null
        }
    }
}
