/*
 * Reads and writes WeeklyBook as a JSON object with "bookId" and "expires" keys. Each key is
 * decoded by its own nullable adapter from Moshi and unknown keys are skipped. A key that is
 * absent or null just leaves that property null, so reading never fails for missing data. Writing
 * always emits both keys in the same order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused", "UNCHECKED_CAST")
class WeeklyBookJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WeeklyBook>() {
  /**
   * Index 0 is "bookId" and 1 is "expires"; any other name gives -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bookId", "expires")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
      String::class.java, emptySet(), "bookId")

  /**
   * The boxed Long type is requested so a JSON null can come back as a Kotlin null instead of
   * needing a primitive value.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "expires")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("WeeklyBook")
      append(')') }

  override fun fromJson(reader: JsonReader): WeeklyBook {
    var bookId: String? = null
    var expires: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> bookId = nullableStringAdapter.fromJson(reader)
        1 -> expires = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WeeklyBook(
        bookId = bookId,
        expires = expires,
    )
  }

  override fun toJson(writer: JsonWriter, value_: WeeklyBook?) {
    // Only the WeeklyBook itself must be non-null; null fields inside it are passed on to the
    // nullable adapters.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bookId")
    nullableStringAdapter.toJson(writer, value_.bookId)
    writer.name("expires")
    nullableLongAdapter.toJson(writer, value_.expires)
    writer.endObject()
  }
}
