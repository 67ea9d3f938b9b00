/*
 * Maps IFrameModel to and from a JSON object with the keys src, width and height. fromJson
 * collects the keys in any order into locals and builds the model only after the object closes.
 * toJson writes all three keys in a fixed order, and both directions delegate values to adapters
 * taken from the Moshi instance at construction.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IFrameModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<IFrameModel>() {
  /**
   * selectName returns a key's index in this list, or -1 for any other key, so this order must
   * match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("src", "width", "height")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "src")

  /**
   * The boxed Integer type lets a JSON null through, and width and height share this one adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  public override fun toString(): String {
    return "GeneratedJsonAdapter(IFrameModel)"
  }

  public override fun fromJson(reader: JsonReader): IFrameModel {
    var src: String? = null
    var width: Int? = null
    var height: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null src fails here, while an absent src fails later at construction. A
        // repeated key keeps its last value.
        0 -> src = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("src", "src",
            reader)
        1 -> width = nullableIntAdapter.fromJson(reader)
        2 -> height = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"src":"a","x":1} skips x and gives IFrameModel("a", null, null).
    return IFrameModel(
        src = src ?: throw Util.missingProperty("src", "src", reader),
        width = width,
        height = height
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IFrameModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("src")
    stringAdapter.toJson(writer, value_.src)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value_.width)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value_.height)
    writer.endObject()
  }
}
