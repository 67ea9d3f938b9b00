/*
 * Moshi adapter that reads and writes PaywallEventParameters as a JSON object with the keys link,
 * inApp and product. fromJson collects the three values and uses mask0 to record whether the inApp
 * key was present. When it was, the normal constructor is called. When it was not, Kotlin's
 * synthetic defaults constructor is called with the mask, and that constructor is looked up once
 * and cached in constructorRef.
 */
package fi.hs.android.common.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PaywallEventParametersJsonAdapter(moshi: Moshi) :
    JsonAdapter<PaywallEventParameters>() {
  private val options: JsonReader.Options = JsonReader.Options.of("link", "inApp", "product")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "link")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "inApp")

  @Volatile private var constructorRef: Constructor<PaywallEventParameters>? = null

  override fun toString(): String = "GeneratedJsonAdapter(PaywallEventParameters)"

  override fun fromJson(reader: JsonReader): PaywallEventParameters {
    // All bits start set, and only reading the inApp key clears one, so any other value means
    // inApp was never seen.
    var mask0 = -1

    var link: String? = null
    var inApp: Boolean? = null
    var product: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> link = nullableStringAdapter.fromJson(reader)
        // Clearing bit 1 turns -1 into -3, even when the JSON value is null, so an explicit null
        // still counts as present.
        1 -> inApp = nullableBooleanAdapter.fromJson(reader)
            .also { mask0 = mask0 and 2.inv() }
        2 -> product = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == -3) {
      return PaywallEventParameters(
          link = link,
          inApp = inApp,
          product = product,
      )
    } else {
      // A bit left set in the mask tells Kotlin's defaults constructor to use the declared default
      // for that parameter; the trailing null fills the marker slot.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          PaywallEventParameters::class.java.getDeclaredConstructor(String::class.java,
          Boolean::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          link,
          inApp,
          product,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PaywallEventParameters?) {
    if (value_ == null) {
      // Top-level nulls are rejected here; nested nulls go through the nullable adapters instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("inApp")
    nullableBooleanAdapter.toJson(writer, value_.inApp)
    writer.name("product")
    nullableStringAdapter.toJson(writer, value_.product)
    writer.endObject()
  }
}
