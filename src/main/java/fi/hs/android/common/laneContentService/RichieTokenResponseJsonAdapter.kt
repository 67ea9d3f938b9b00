/*
 * Moshi adapter that reads and writes RichieTokenResponse as a JSON object with richieToken and
 * tokenDuration fields. Reading takes both fields in any order, skips unknown names, and throws on
 * an explicit null or a missing field. Writing emits both fields in a fixed order and rejects a
 * null value.
 */
package fi.hs.android.common.laneContentService

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class RichieTokenResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RichieTokenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("richieToken", "tokenDuration")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "richieToken")
    /**
     * Long::class.java is the primitive long type here, which Moshi's built-in adapter handles.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "tokenDuration")
    public override fun fromJson(reader: JsonReader): RichieTokenResponse {
        var richieToken: String? = null
        var tokenDuration: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns an index into options: 0 for richieToken, 1 for tokenDuration, or
            // -1 for any other name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> richieToken = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("richieToken", "richieToken", reader)
                1 -> tokenDuration = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tokenDuration", "tokenDuration", reader)
            }
        }
        reader.endObject()
        // These checks come after endObject, so a missing field is reported only once the whole
        // object has been read.
        return RichieTokenResponse(
                richieToken = richieToken ?: throw Util.missingProperty("richieToken", "richieToken", reader),
                tokenDuration = tokenDuration ?: throw Util.missingProperty("tokenDuration", "tokenDuration", reader))
    }

    public override fun toJson(writer: JsonWriter, value: RichieTokenResponse?) {
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("richieToken")
        stringAdapter.toJson(writer, value!!.richieToken)
        writer.name("tokenDuration")
        longAdapter.toJson(writer, value!!.tokenDuration)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RichieTokenResponse)"
    }
}
