/*
 * Reads and writes EditionDataModel as a flat JSON object, using Moshi adapters for String, long
 * and nullable BoaPictureModel. Reading collects each known key into a local variable and skips
 * unknown keys. It builds the model only after the object is closed, so the order of keys in the
 * input does not matter. Writing always emits all five keys in a fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EditionDataModelJsonAdapter(moshi: Moshi) : JsonAdapter<EditionDataModel>() {
  /**
   * selectName returns each name's position in this list, and the when branches below depend on
   * it; reordering one requires reordering the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "startDate",
      "picture", "product")

  /**
   * One String adapter serves id, title and product; startDate uses the primitive long adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "startDate")

  private val nullableBoaPictureModelAdapter: JsonAdapter<BoaPictureModel?> =
      moshi.adapter(BoaPictureModel::class.java, emptySet(), "picture")

  override fun fromJson(reader: JsonReader): EditionDataModel {
    var id: String? = null
    var title: String? = null
    var startDate: Long? = null
    var picture: BoaPictureModel? = null
    var product: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> startDate = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startDate",
            "startDate", reader)
        // There is no null check here: a JSON null and an absent key both leave picture null.
        3 -> picture = nullableBoaPictureModelAdapter.fromJson(reader)
        4 -> product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
            "product", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Any required field missing from the input throws a missing-property error here. An explicit
    // null was already rejected while reading; for example, {"id":null} fails at the id branch.
    return EditionDataModel(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        startDate = startDate ?: throw Util.missingProperty("startDate", "startDate", reader),
        product = product ?: throw Util.missingProperty("product", "product", reader),
        picture = picture
    )
  }

  override fun toJson(writer: JsonWriter, value: EditionDataModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)

    writer.name("title")
    stringAdapter.toJson(writer, value.title)

    writer.name("startDate")
    longAdapter.toJson(writer, value.startDate)

    writer.name("picture")
    nullableBoaPictureModelAdapter.toJson(writer, value.picture)

    writer.name("product")
    stringAdapter.toJson(writer, value.product)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(EditionDataModel)"
}
