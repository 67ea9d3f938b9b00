package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter

/**
 * Writes [i] with this adapter, then starts the next property [name].
 */
internal fun JsonAdapter<Int>.writeIntThenName(writer: JsonWriter, i: Int, name: String) {
  // Callers must write the value for name next, inside the same object.
  toJson(writer, i)
  writer.name(name)
}
