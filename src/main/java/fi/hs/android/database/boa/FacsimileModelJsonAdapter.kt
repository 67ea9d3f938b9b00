/*
 * Converts FacsimileModel to and from a JSON object with two required string fields, guid and
 * product. fromJson matches names in any order against the options table, holds each value in a
 * local nullable variable, and builds the model only after endObject. toJson writes both fields in
 * fixed order through the single String adapter.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FacsimileModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FacsimileModel>() {
  /**
   * The index order here fixes what selectName returns: 0 is guid and 1 is product.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("guid", "product")

  /**
   * A single non-null String adapter serves both fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "guid")

  override fun fromJson(reader: JsonReader): FacsimileModel {
    var guid: String? = null
    var product: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for either field throws at once. A repeated name overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid",
            reader)
        1 -> product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
            "product", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key only throws here, after the object has been consumed; for example,
    // {"guid":"x"} fails on product.
    return FacsimileModel(
        guid = guid ?: throw Util.missingProperty("guid", "guid", reader),
        product = product ?: throw Util.missingProperty("product", "product", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FacsimileModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guid")
    stringAdapter.toJson(writer, value_.guid)
    writer.name("product")
    stringAdapter.toJson(writer, value_.product)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("FacsimileModel").append(')')
    }
}
