/*
 * Converts between JSON and VignetteModel using Moshi. The JSON name "type" maps to the _type
 * property, and "title" maps to title. fromJson skips unknown names, rejects explicit nulls, and
 * throws if either name is absent. toJson writes both names in a fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VignetteModelJsonAdapter(moshi: Moshi) : JsonAdapter<VignetteModel>() {
  /**
   * The indices are 0 for "type" and 1 for "title", matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "title")

  /**
   * One non-null String adapter handles both properties. The "_type" argument only labels it in
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), 
      "_type")

  override fun fromJson(reader: JsonReader): VignetteModel {
    var _type: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          _type = stringAdapter.fromJson(reader)
          // An explicit null fails here with unexpectedNull, while an absent name fails later with
          // missingProperty.
          if (_type == null) {
            throw Util.unexpectedNull("_type", "type", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
      }
    }
    reader.endObject()
    // For example, {"title":"x"} leaves _type null, so the call throws missingProperty naming
    // "_type" and "type" before it reaches title.
    return VignetteModel(
      _type = _type ?: throw Util.missingProperty("_type", "type", reader),
      title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VignetteModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value._type)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VignetteModel").append(')') }
}
