/*
 * Reads and writes SideMenuSection JSON objects field by field with Moshi. Each key is matched
 * against options by index, its value is decoded by the matching sub-adapter, and unknown keys are
 * skipped. After the object closes, the section is built, and this fails if pages never appeared.
 * Writing emits all three keys in a fixed order, nulls included.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SideMenuSectionJsonAdapter(moshi: Moshi) : JsonAdapter<SideMenuSection>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is name, 1 is pages and 2 is
   * showFirst.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "name",
    "pages",
    "showFirst",
  )

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "name",
  )

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
    Types.newParameterizedType(List::class.java, String::class.java),
    emptySet(),
    "pages",
  )

  /**
   * The boxed Integer type lets showFirst accept a JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
    Int::class.javaObjectType,
    emptySet(),
    "showFirst",
  )

  override fun fromJson(reader: JsonReader): SideMenuSection? {
    var name: String? = null
    var pages: List<String>? = null
    var showFirst: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        // An explicit null for pages is rejected here; a missing pages key is caught only after
        // the loop.
        1 -> pages = listOfStringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("pages", "pages", reader)
        2 -> showFirst = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SideMenuSection(
      name = name,
      pages = pages ?: throw Util.missingProperty("pages", "pages", reader),
      showFirst = showFirst,
    )
  }

  override fun toJson(writer: JsonWriter, value: SideMenuSection?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("pages")
    listOfStringAdapter.toJson(writer, value.pages)
    writer.name("showFirst")
    nullableIntAdapter.toJson(writer, value.showFirst)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(SideMenuSection)"
}
