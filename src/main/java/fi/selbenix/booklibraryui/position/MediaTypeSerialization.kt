/*
 * Gson serializer and deserializer pair for MediaType, turning AUDIO and EPUB into the strings
 * audio and epub and parsing those strings back.
 */
package fi.selbenix.booklibraryui.position

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class MediaTypeSerialization : JsonSerializer<MediaType?>, JsonDeserializer<MediaType> {
    override fun serialize(
        src: MediaType?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement? = when (src) {
        // A null source gives a null element. The when must name both enum constants, so a new
        // MediaType value will not compile until it is mapped here.
        null -> null
        MediaType.AUDIO -> JsonPrimitive("audio")
        MediaType.EPUB -> JsonPrimitive("epub")
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): MediaType {
        // A Kotlin-null element raises JsonParseException here. Only the exact lowercase strings
        // audio and epub are accepted, and any other string raises JsonParseException below.
        val string = json?.asString ?: throw JsonParseException("Invalid media type value '$json'")
        return when (string) {
            "audio" -> MediaType.AUDIO
            "epub" -> MediaType.EPUB
            else -> throw JsonParseException("Invalid media type string '$string'")
        }
    }
}
