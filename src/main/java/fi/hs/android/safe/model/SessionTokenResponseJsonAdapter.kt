/*
 * Reads and writes SessionTokenResponse as a JSON object holding two string keys, refreshToken and
 * sessionToken. One String adapter, fetched from Moshi at construction, serves both fields.
 * fromJson scans keys in any order, skips unknown ones and builds the response only after the
 * object ends. toJson requires a non-null value and writes refreshToken first.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifier")
class SessionTokenResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<SessionTokenResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("refreshToken", "sessionToken")

    /**
     * Shared by both fields, since both are non-null String.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "refreshToken")

    override fun toString(): String = "GeneratedJsonAdapter(SessionTokenResponse)"

    override fun fromJson(reader: JsonReader): SessionTokenResponse {
        var refreshToken: String? = null
        var sessionToken: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON value that the adapter turns into null is rejected at once with
                // unexpectedNull rather than left for the later missing-key check.
                0 -> refreshToken = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("refreshToken", "refreshToken", reader)
                1 -> sessionToken = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("sessionToken", "sessionToken", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required: {"refreshToken":"a"} alone reaches here with sessionToken still
        // null and fails with missingProperty.
        return SessionTokenResponse(
                refreshToken = refreshToken ?: throw
                Util.missingProperty("refreshToken", "refreshToken", reader),
                sessionToken = sessionToken ?: throw
                Util.missingProperty("sessionToken", "sessionToken", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionTokenResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("sessionToken")
        stringAdapter.toJson(writer, value.sessionToken)
        writer.endObject()
    }
}
