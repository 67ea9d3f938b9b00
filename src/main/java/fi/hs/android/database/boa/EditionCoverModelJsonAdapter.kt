/*
 * Reads and writes an EditionCoverModel as a JSON object with eight keys. fromJson loops over the
 * object, matches each key by its index in options, stores the value in a nullable local and skips
 * unknown keys. After endObject it builds the model and throws for any required field that never
 * appeared. startDate and picture are the only fields that may be absent or null. toJson writes
 * all eight keys in a fixed order, and one stringAdapter serves title, name and date in both
 * directions.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class EditionCoverModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EditionCoverModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "startDate", "hardPaywall",
      "title", "subtitles", "name", "date", "picture")

  /**
   * The primitive long adapter reads id, while the boxed adapter below is the one that lets
   * startDate hold null.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.java,
      emptySet(), "startDate")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hardPaywall")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "subtitles")

  private val nullableBoaPictureModelAdapter: JsonAdapter<BoaPictureModel?> =
      moshi.adapter(BoaPictureModel::class.java, emptySet(), "picture")

  public override fun toString(): String = "GeneratedJsonAdapter(EditionCoverModel)"

  override fun fromJson(reader: JsonReader): EditionCoverModel? {
    // Locals start as null, so after the loop null means the key never appeared, except for
    // startDate and picture, where absence and JSON null both end up as null.
    var id: Long? = null
    var startDate: Long? = null
    var hardPaywall: Boolean? = null
    var title: String? = null
    var subtitles: List<String>? = null
    var name: String? = null
    var date: String? = null
    var picture: BoaPictureModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for a required field throws unexpectedNull on the spot, naming the field
            // and the reader's path.
            id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            startDate = nullableLongAdapter.fromJson(reader)
        }
        2 -> {
            hardPaywall = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hardPaywall",
                "hardPaywall", reader)
        }
        3 -> {
            title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                reader)
        }
        4 -> {
            subtitles = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitles",
                "subtitles", reader)
        }
        5 -> {
            name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                reader)
        }
        6 -> {
            date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
                reader)
        }
        7 -> {
            picture = nullableBoaPictureModelAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, the last value read wins, because each branch simply overwrites its local.
    return EditionCoverModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        startDate = startDate,
        hardPaywall = hardPaywall ?: throw Util.missingProperty("hardPaywall", "hardPaywall",
            reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitles = subtitles ?: throw Util.missingProperty("subtitles", "subtitles", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        picture = picture
    )
  }

  /**
   * Null input throws instead of being written as JSON null; any other model gets all eight names,
   * in the same order as options.
   */
  override fun toJson(writer: JsonWriter, value: EditionCoverModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("startDate")
    nullableLongAdapter.toJson(writer, value.startDate)
    writer.name("hardPaywall")
    booleanAdapter.toJson(writer, value.hardPaywall)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("subtitles")
    listOfStringAdapter.toJson(writer, value.subtitles)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("date")
    stringAdapter.toJson(writer, value.date)
    writer.name("picture")
    nullableBoaPictureModelAdapter.toJson(writer, value.picture)
    writer.endObject()
  }
}
