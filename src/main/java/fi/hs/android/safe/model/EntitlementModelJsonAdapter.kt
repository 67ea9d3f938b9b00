/*
 * Converts EntitlementModel to and from a JSON object whose key and value strings are both
 * required. fromJson keeps the last value seen for each name and rejects an explicit null at once.
 * If either name never appeared, it throws once the object has been closed.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class EntitlementModelJsonAdapter(moshi: Moshi) : JsonAdapter<EntitlementModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("EntitlementModel").append(')')
  }

  override fun fromJson(reader: JsonReader): EntitlementModel {
    var key: String? = null
    var `value`: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null fails here through unexpectedNull, which is a separate error from
        // the missingProperty raised below for an absent name.
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value",
            reader)
        -1 -> {
          // Unrecognised names are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EntitlementModel(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        value = value ?: throw Util.missingProperty("value__", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EntitlementModel?) {
    // A null model cannot be written directly; callers who need nulls must wrap this adapter with
    // nullSafe.
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
