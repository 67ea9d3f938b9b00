/*
 * Converts Icon to and from a JSON object with exactly two string keys. fromJson reads keys in any
 * order, skips unknown ones and then requires both values. toJson writes both keys from the
 * object's properties.
 */
package fi.hs.android.remoteconfig.model

class IconJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<Icon>()
 {
  
 /**
  * Index 0 maps to inactive and 1 to active in fromJson's when.
  */
 val options: com.squareup.moshi.JsonReader.Options = 
             com.squareup.moshi.JsonReader.Options.of(
                 "inactive",
                 "active"
             )
  
 /**
  * One adapter serves both properties because both are non-null strings.
  */
 val stringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
        moshi.adapter(String::class.java, emptySet(), "inactive")

  override fun toString(): kotlin.String = buildString(32) {
      append("GeneratedJsonAdapter(").append("Icon").append(')')
    }
  override fun fromJson(reader: com.squareup.moshi.JsonReader): fi.hs.android.remoteconfig.model.Icon {
    var inactive: kotlin.String? = null
    var active: kotlin.String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, which differs from the
        // missingProperty error raised when the key is absent.
        0 -> inactive = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("inactive", "inactive", reader)
        1 -> active = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("active", "active", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs only after endObject, so a key that appeared nowhere in the object fails with
    // missingProperty.
    return Icon(
        inactive = inactive ?: throw com.squareup.moshi.internal.Util.missingProperty("inactive", "inactive", reader),
        active = active ?: throw com.squareup.moshi.internal.Util.missingProperty("active", "active", reader)
    )
  }

  /**
   * Throws on a null Icon; it writes inactive first, then active.
   */
  override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: fi.hs.android.remoteconfig.model.Icon?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("inactive")
    stringAdapter.toJson(writer, value_.inactive)
    writer.name("active")
    stringAdapter.toJson(writer, value_.active)
    writer.endObject()
  }
}
