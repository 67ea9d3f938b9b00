/*
 * Reads and writes LocalNews.ResolutionInfo as a JSON object with the two required string fields
 * method and id. fromJson skips unknown names and throws on an explicit null as soon as it is
 * read. It throws for a missing field only after the object has ended. toJson rejects a null value
 * and writes method, then id.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocalNews_ResolutionInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocalNews.ResolutionInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("method", "id")

    /**
     * Serves both method and id.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "method")

    override fun toString(): String = "GeneratedJsonAdapter(LocalNews.ResolutionInfo)"

    override fun fromJson(reader: JsonReader): LocalNews.ResolutionInfo {
        var method: String? = null
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> method = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("method", "method", reader)
                1 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            }
        }
        reader.endObject()
        // If both fields are missing, only method is reported, since its check runs first.
        return LocalNews.ResolutionInfo(
            method = method ?: throw Util.missingProperty("method", "method", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value`: LocalNews.ResolutionInfo?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("method")
        stringAdapter.toJson(writer, `value`.method)
        writer.name("id")
        stringAdapter.toJson(writer, `value`.id)
        writer.endObject()
    }
}
