/*
 * Kotlin helpers for reading Gson trees. Lookups return null when a member is absent or of another
 * type, except tryObjectWithName, which throws JsonParseException instead.
 */
package fi.selbenix.common

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive

fun JsonObject.arrayWithName(name: String): JsonArray? =
        this.get(name) as? JsonArray

/**
 * Returns null for numeric or boolean primitives rather than their text form.
 */
fun JsonPrimitive.getStringValueOrNull(): String? =
        if (isString) asString else null

fun JsonObject.objectWithName(name: String): JsonObject? =
        this.get(name) as? JsonObject

fun JsonObject.tryObjectWithName(name: String): JsonObject =
    if (!this.has(name)) {
        throw JsonParseException("Expected to find array with name $name in $this")
    } else {
        val jsonObject = this.get(name)
        if (jsonObject is JsonObject) {
            jsonObject
        } else {
            throw JsonParseException("Expected value with name $name in $this to be an object")
        }
    }

private inline fun <reified T> JsonObject.valueWithName(name: String): T? =
        this.get(name) as? T

/**
 * Arrays, objects and JsonNull give null here.
 */
fun JsonElement.getStringValueOrNull(): String? =
        (this as? JsonPrimitive)?.getStringValueOrNull()
