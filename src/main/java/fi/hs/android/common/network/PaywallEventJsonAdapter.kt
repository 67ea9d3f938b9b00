/*
 * Reads and writes PaywallEvent JSON, handing the action string and the parameters object to
 * adapters taken from the given Moshi instance. fromJson matches each name against a fixed list of
 * options and skips unknown names with their values. action must be present and non-null. toJson
 * writes both fields by name.
 */
package fi.hs.android.common.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("NAME_SHADOWING")
class PaywallEventJsonAdapter(moshi: Moshi) : JsonAdapter<PaywallEvent>() {
  override fun toString(): String = "GeneratedJsonAdapter(PaywallEvent)"
  /**
   * The option indices match the branches in fromJson: 0 is action, 1 is parameters, and -1 is any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "parameters")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")
  private val nullablePaywallEventParametersAdapter: JsonAdapter<PaywallEventParameters?> =
      moshi.adapter(PaywallEventParameters::class.java, emptySet(), "parameters")

  override fun fromJson(reader: JsonReader): PaywallEvent {
    var action: String? = null
    var parameters: PaywallEventParameters? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null action throws at once, while a missing action throws only after the
        // object is closed.
        0 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
            reader)

        // An explicit null or an absent parameters field both leave parameters null.
        1 -> parameters = nullablePaywallEventParametersAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaywallEvent(
        action = action ?: throw Util.missingProperty("action", "action", reader),
        parameters = parameters
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaywallEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value_.action)
    writer.name("parameters")
    nullablePaywallEventParametersAdapter.toJson(writer, value_.parameters)
    writer.endObject()
  }
}
