/*
 * Reads and writes a VariantRaw as a JSON object whose two keys, "name" (a string) and "share" (an
 * int), are both required and may not be null. fromJson reads the object's keys once into local
 * variables and builds VariantRaw only after endObject. A missing key is therefore reported once
 * the whole object has been read. toJson writes both keys in a fixed order.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VariantRawJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VariantRaw>() {
  /**
   * The index of each key here is the value the when in fromJson branches on, so the order must
   * match those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "share")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "share")

  override fun fromJson(reader: JsonReader): VariantRaw {
    var name: String? = null
    var share: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key gives -1. A repeated key overwrites the earlier value, so the last one
      // wins.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here, unlike an absent key, which is only caught after the
        // loop.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> share = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("share", "share",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"a"} with no "share" fails here with missingProperty for "share".
    return VariantRaw(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        share = share ?: throw Util.missingProperty("share", "share", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VariantRaw?) {
    // A null VariantRaw is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("share")
    intAdapter.toJson(writer, value.share)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("VariantRaw").append(')') }
}
