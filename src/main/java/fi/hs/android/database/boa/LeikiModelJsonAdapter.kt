/*
 * Maps LeikiModel to and from a JSON object with an articleId key and six string-list keys.
 * fromJson starts every list as empty and overwrites each list whose key appears. It builds the
 * model only after the object closes, and toJson writes all seven keys in a fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class LeikiModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LeikiModel>() {
  /**
   * Indexes 0 to 6 here match the when branches below, so reordering the names would send values
   * to the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("articleId", "kwLoc", "kwComp",
      "kwInd", "kwCont", "kwIab2", "brandsf")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "articleId")

  /**
   * One List<String> adapter serves all six list fields, and kwLoc is only the name passed to the
   * lookup.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "kwLoc")

  public override fun toString(): String {
    return "GeneratedJsonAdapter(LeikiModel)"
  }

  public override fun fromJson(reader: JsonReader): LeikiModel {
    var articleId: String? = null
    // These starting values mirror the constructor defaults, so a missing list key yields an empty
    // list.
    var kwLoc: List<String> = emptyList()
    var kwComp: List<String> = emptyList()
    var kwInd: List<String> = emptyList()
    var kwCont: List<String> = emptyList()
    var kwIab2: List<String> = emptyList()
    var brandsf: List<String> = emptyList()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> articleId = nullableStringAdapter.fromJson(reader)
        // A list key that is present with JSON null throws instead of falling back to empty, and
        // only articleId may be null.
        1 -> kwLoc = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kwLoc",
            "kwLoc", reader)
        2 -> kwComp = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kwComp",
            "kwComp", reader)
        3 -> kwInd = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kwInd",
            "kwInd", reader)
        4 -> kwCont = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kwCont",
            "kwCont", reader)
        5 -> kwIab2 = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kwIab2",
            "kwIab2", reader)
        6 -> brandsf = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandsf",
            "brandsf", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the value that skipName leaves behind, so the loop resumes at the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"kwLoc":["a"],"other":1} gives LeikiModel(articleId=null, kwLoc=["a"]) with the
    // other lists empty, and other is skipped.
    return LeikiModel(
        articleId = articleId,
        kwLoc = kwLoc,
        kwComp = kwComp,
        kwInd = kwInd,
        kwCont = kwCont,
        kwIab2 = kwIab2,
        brandsf = brandsf
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LeikiModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("articleId")
    nullableStringAdapter.toJson(writer, value_.articleId)
    writer.name("kwLoc")
    // Empty lists are still written, as [].
    listOfStringAdapter.toJson(writer, value_.kwLoc)
    writer.name("kwComp")
    listOfStringAdapter.toJson(writer, value_.kwComp)
    writer.name("kwInd")
    listOfStringAdapter.toJson(writer, value_.kwInd)
    writer.name("kwCont")
    listOfStringAdapter.toJson(writer, value_.kwCont)
    writer.name("kwIab2")
    listOfStringAdapter.toJson(writer, value_.kwIab2)
    writer.name("brandsf")
    listOfStringAdapter.toJson(writer, value_.brandsf)
    writer.endObject()
  }
}
