/*
 * Deserializes a bound parameter object with Gson. It builds a BoundParameterConsent when the type
 * member is "consent" and returns null for any other type.
 */
package fi.selbenix.common.analytics.http

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class BoundParameterParser : JsonDeserializer<BoundParameter> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): BoundParameter? {
        val jsonObject: JsonObject? = json?.asJsonObject
        jsonObject?.let {
            // Needs a "type" member: when it is missing, asString is called on null and throws
            // instead of returning null.
            if (it.get("type").asString == "consent") {
                return BoundParameterConsent.fromConfig(it)
            }
        }
        return null
    }
}
