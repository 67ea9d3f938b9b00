/*
 * Reads and writes FavouriteBooks as a JSON object whose one required field, books, is an array of
 * strings. fromJson scans the object's names, hands the array to a List<String> adapter obtained
 * from Moshi, and skips unknown names. It fails if books is null or absent. toJson writes just
 * that field.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FavouriteBooksJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavouriteBooks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("books")

  /**
   * Built from a parameterized List<String> type, so the elements are parsed by the adapter Moshi
   * supplies for that type.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "books")

  override fun fromJson(reader: JsonReader): FavouriteBooks {
    var books: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> books = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("books",
            "books", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array is accepted and gives an empty list; only a missing key throws here.
    return FavouriteBooks(
        books = books ?: throw Util.missingProperty("books", "books", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FavouriteBooks?) {
    // Null input is rejected. Callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("books")
    listOfStringAdapter.toJson(writer, value_.books)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("FavouriteBooks").append(')')
    }
}
