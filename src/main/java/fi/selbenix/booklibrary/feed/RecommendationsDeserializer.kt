package fi.selbenix.booklibrary.feed

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Keeps a recommendations request of the feed as its raw JSON text, whatever its shape, so it can
 * be sent on as a request body.
 */
class RecommendationsDeserializer : JsonDeserializer<RecommendationsRequests> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RecommendationsRequests = RecommendationsRequests(json.toString())
}
