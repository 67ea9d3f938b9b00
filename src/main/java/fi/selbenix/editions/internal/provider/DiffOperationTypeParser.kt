/*
 * Gson deserializer that turns the "op" string into DiffOperationType, "+" becoming ADD and "-"
 * becoming REMOVE. Any other string throws "operation not permited", and a missing element throws
 * "could not get operation". In either case deserialization of the enclosing operation fails.
 */
package fi.selbenix.editions.internal.provider

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

internal class DiffOperationTypeParser : JsonDeserializer<DiffOperationType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DiffOperationType {
        when (json?.asString ?: throw Exception("could not get operation")) {
            "+" -> return DiffOperationType.ADD
            "-" -> return DiffOperationType.REMOVE
            else -> throw Exception("operation not permited")
        }
    }
}
