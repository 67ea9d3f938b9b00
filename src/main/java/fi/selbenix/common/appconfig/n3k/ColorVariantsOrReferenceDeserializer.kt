/*
 * Turns a JSON object into a ColorVariantsOrReference for Gson. A "value" key is deserialized as
 * ColorVariants through the context and wrapped in Value; otherwise a "ref" array becomes a Ref
 * holding its elements as strings. Any other input, including a non-object, throws
 * JsonParseException.
 */
package fi.selbenix.common.appconfig.n3k

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import fi.selbenix.common.arrayWithName
import fi.selbenix.common.getStringValueOrNull
import java.lang.reflect.Type

class ColorVariantsOrReferenceDeserializer : JsonDeserializer<ColorVariantsOrReference> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): ColorVariantsOrReference {
        // The context is required because the "value" branch hands ColorVariants parsing to Gson's
        // own deserialization.
        if (context == null) {
            throw JsonParseException("Context required")
        }

        if (json !is JsonObject) {
            throw JsonParseException("Expected a JSON object for ColorVariantsOrReference, got $json")
        }

        // This is checked before "ref", so an object that has both keys becomes a Value.
        json.get("value")?.let { variants ->
            return ColorVariantsOrReference.Value(
                variants = context.deserialize(
                    variants,
                    ColorVariants::class.java
                )
            )
        }

        return json.arrayWithName("ref")?.let { ref ->
            ColorVariantsOrReference.Ref(
                reference = ref.map {
                    // Any element for which getStringValueOrNull yields null fails the whole
                    // reference, so ["a", 1] throws instead of being skipped.
                    it.getStringValueOrNull()
                        ?: throw JsonParseException("ColorReference values must be strings, was $it")
                }
            )
        } ?: throw JsonParseException("Unrecognized ColorVariantsOrReference value $json")
    }
}
