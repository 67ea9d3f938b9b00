/*
 * Maps FinalizedSubscriptionResponse to and from a JSON object with optional refreshToken and
 * sessionToken strings. fromJson walks the object once and clears one mask bit for each key it
 * meets. It builds through the primary constructor only when both keys are seen, and otherwise
 * through a cached reflective defaults constructor. toJson always writes both keys, refreshToken
 * first.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FinalizedSubscriptionResponseJsonAdapter(moshi: Moshi) :
  JsonAdapter<FinalizedSubscriptionResponse>() {
  /**
   * Position in this list is the index selectName returns, which the when branches in fromJson
   * depend on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("refreshToken", "sessionToken")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "refreshToken")

  @Volatile
  private var constructorRef: Constructor<FinalizedSubscriptionResponse>? = null

  override fun toString(): String = buildString(45) {
    append("GeneratedJsonAdapter(").append("FinalizedSubscriptionResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): FinalizedSubscriptionResponse {
    var refreshToken: String? = null
    var sessionToken: String? = null
    // Starting at -1 sets every bit, so a cleared bit 0 or 1 marks refreshToken or sessionToken as
    // present, even when its value was null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          refreshToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }

        1 -> {
          sessionToken = nullableStringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }

        -1 -> {
          // Names outside options are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (mask == 0xfffffffc.toInt()) {
      return FinalizedSubscriptionResponse(
        refreshToken,
        sessionToken,
      )
    } else {
      // Some properties were absent: let the defaults constructor fill them in.
      val localConstructor: Constructor<FinalizedSubscriptionResponse> =
          this.constructorRef ?:
          FinalizedSubscriptionResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // The mask tells this constructor which arguments to replace with defaults. If neither key
      // arrives, mask stays -1 and both tokens become null.
      localConstructor.newInstance(
          refreshToken,
          sessionToken,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: FinalizedSubscriptionResponse?) {
    requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value.refreshToken)
    writer.name("sessionToken")
    nullableStringAdapter.toJson(writer, value.sessionToken)
    writer.endObject()
  }
}
