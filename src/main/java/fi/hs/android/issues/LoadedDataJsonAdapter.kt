/*
 * Reads and writes LoadedData as a JSON object with the fields "issue" and "accessed". Each field
 * is handled by an adapter obtained from the Moshi instance. Both fields must be present and
 * non-null when reading, and unknown fields are skipped.
 */
package fi.hs.android.issues

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import fi.hs.android.common.api.model.RawIssue
import java.io.IOException

class LoadedDataJsonAdapter(moshi: Moshi) : JsonAdapter<LoadedData>() {
  /**
   * Option indexes match the branches below: 0 is "issue" and 1 is "accessed".
   */
  private val options: JsonReader.Options = JsonReader.Options.of("issue", "accessed")

  private val rawIssueAdapter: JsonAdapter<RawIssue> = moshi.adapter<RawIssue>(RawIssue::class.java,
      emptySet(), "issue")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "accessed")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): LoadedData {
    var issue: RawIssue? = null
    var accessed: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A name repeated in the input overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here instead of being recorded as missing.
          issue = rawIssueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("issue", "issue",
              reader)
        }
        1 -> {
          accessed = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessed",
              "accessed", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result: LoadedData? = null
    // Checked only after the object ends; for example {"accessed":5} fails with issue missing.
    if (issue == null) {
      throw Util.missingProperty("issue", "issue", reader)
    } else if (accessed == null) {
      throw Util.missingProperty("accessed", "accessed", reader)
    } else {
      result = LoadedData(
          issue = issue,
          accessed = accessed)
    }
    return result
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: LoadedData?) {
    // Null values are rejected; callers writing nullable values must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Always writes issue first, then accessed.
    writer.beginObject()
    writer.name("issue")
    rawIssueAdapter.toJson(writer, value_.issue)
    writer.name("accessed")
    longAdapter.toJson(writer, value_.accessed)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(LoadedData)"
}
