/*
 * Converts EditionCoverModelWrapper to and from a JSON object with one key, and hands the nested
 * value to Moshi's EditionCoverModel adapter. Reading walks the object's names, keeps
 * editionCover, skips every other key, and then builds the wrapper. Writing emits that single key.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditionCoverModelWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<EditionCoverModelWrapper>() {
  private val options: JsonReader.Options = JsonReader.Options.of("editionCover")

  private val editionCoverModelAdapter: JsonAdapter<EditionCoverModel> =
      moshi.adapter(EditionCoverModel::class.java, emptySet(), "laneItem")

  override fun fromJson(reader: JsonReader): EditionCoverModelWrapper {
    var laneItem: EditionCoverModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once, so laneItem is never null; if the key repeats, the later
        // value overwrites the earlier one.
        0 -> laneItem = editionCoverModelAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("laneItem", "editionCover", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both skips are needed, so that a key such as extra with value 1 is consumed whole
          // before the next name is read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return EditionCoverModelWrapper(
        laneItem = laneItem ?: throw Util.missingProperty("laneItem", "editionCover", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EditionCoverModelWrapper?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("editionCover")
    editionCoverModelAdapter.toJson(writer, value.laneItem)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EditionCoverModelWrapper)"
}
