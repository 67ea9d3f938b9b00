/*
 * Reads and writes an EditionAd as a JSON object holding a single string key, position; any other
 * key is skipped when reading.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EditionAdJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditionAd>() {
  private val options: JsonReader.Options = JsonReader.Options.of("position")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "position")

  public override fun toString(): String = "GeneratedJsonAdapter(EditionAd)"

  override fun fromJson(reader: JsonReader): EditionAd? {
    var position: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null fails here at once, while a missing key only fails after the
            // whole object has been read.
            position = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                "position", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditionAd(
        position = position ?: throw Util.missingProperty("position", "position", reader)
    )
  }

  /**
   * Null input is rejected rather than written as JSON null; callers that need null output wrap
   * this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: EditionAd?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("position")
    stringAdapter.toJson(writer, value.position)
    writer.endObject()
  }
}
