/*
 * Reads and writes SizeImpl as a JSON object with integer width and height. Both keys are required
 * and must not be null. A null value fails as soon as it is read, and a missing key fails after
 * the object closes; other keys are skipped.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SizeImplJsonAdapter(moshi: Moshi) : JsonAdapter<SizeImpl>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "width",
    "height",
  )

  /**
   * One non-null Int adapter serves both width and height.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(
    Int::class.java,
    emptySet(),
    "width",
  )

  override fun fromJson(reader: JsonReader): SizeImpl? {
    var width: Int? = null
    var height: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "width",
          "width",
          reader,
        )
        1 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
          "height",
          "height",
          reader,
        )
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"width":320} fails here because height is missing, while
    // {"width":320,"height":null} has already failed inside the loop.
    return SizeImpl(
      width = width ?: throw Util.missingProperty("width", "width", reader),
      height = height ?: throw Util.missingProperty("height", "height", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: SizeImpl?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("width")
    intAdapter.toJson(writer, value.width)
    writer.name("height")
    intAdapter.toJson(writer, value.height)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SizeImpl)"
}
