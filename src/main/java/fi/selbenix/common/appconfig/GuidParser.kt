/*
 * Gson deserializer that reads a Guid from a JSON string; it throws JsonParseException when the
 * element is null or Guid.newGuid returns null for the text.
 */
package fi.selbenix.common.appconfig

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fi.selbenix.common.Guid
import java.lang.reflect.Type

class GuidParser : JsonDeserializer<Guid> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Guid {
        val string = json?.asString ?: throw JsonParseException("could not get guid")
        return Guid.newGuid(string) ?: throw JsonParseException("Invalid guid '$string'")
    }
}
