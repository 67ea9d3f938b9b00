/*
 * Serializes InAppPurchaseRequestBody as a JSON object with required receipt and brand strings,
 * and parses it back. Parsing fails fast on an explicit null and checks for absent names only
 * after endObject. Writing always emits receipt and then brand.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class InAppPurchaseRequestBodyJsonAdapter(moshi: Moshi) :
  JsonAdapter<InAppPurchaseRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("receipt", "brand")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "receipt")

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("InAppPurchaseRequestBody").append(')')
  }

  override fun fromJson(reader: JsonReader): InAppPurchaseRequestBody {
    var receipt: String? = null
    var brand: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A null receipt or brand value throws immediately instead of being stored.
        0 -> receipt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("receipt",
            "receipt", reader)
        1 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand",
            reader)
        -1 -> {
          // Any other key is ignored along with its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this point without one of the names, such as an object holding only receipt, raises
    // missingProperty for that name.
    return InAppPurchaseRequestBody(
        receipt = receipt ?: throw Util.missingProperty("receipt", "receipt", reader),
        brand = brand ?: throw Util.missingProperty("brand", "brand", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: InAppPurchaseRequestBody?) {
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("receipt")
    stringAdapter.toJson(writer, value.receipt)
    writer.name("brand")
    stringAdapter.toJson(writer, value.brand)
    writer.endObject()
  }
}
