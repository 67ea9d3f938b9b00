package com.fenravo.android.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * This class will swallow Moshi [JsonDataException] and returns the default value instead.
 * The default value is also returned when the delegate yields null.
 *
 * NOTE: `reader.skipValue()` skips the value when parsing did not progress, so the reader
 * stays positioned after the mismatching value.
 */

class DefaultOnDataMismatchAdapter<T>(private val delegate: JsonAdapter<T>, private val defaultValue: T) : JsonAdapter<T>() {

    override fun fromJson(reader: JsonReader): T {
        // Path is captured before delegating so a failure can show whether the delegate consumed
        // any input.
        val path = reader.path
        val result = try {
            delegate.fromJson(reader)
        } catch (e: JsonDataException) {
            // Skip only when nothing was consumed; after partial progress, skipping would move
            // past a later value.
            if (path == reader.path) {
                reader.skipValue() // Skip value if parsing did not progress
            }
            null
        }
        // A null from the delegate, such as a JSON null, also yields the default.
        return result ?: defaultValue
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        delegate.toJson(writer, value)
    }
}
