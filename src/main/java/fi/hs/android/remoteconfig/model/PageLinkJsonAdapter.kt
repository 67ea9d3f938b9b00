/*
 * Reads and writes a PageLink as a JSON object with one string field, id, through Moshi. Parsing
 * matches names against a prebuilt options table, hands the value to a String adapter and skips
 * unknown keys. Writing emits only the id.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PageLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageLink>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")


    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("PageLink").append(')')
    }


    override fun fromJson(reader: JsonReader): PageLink = reader.run {

        var id: String? = null

        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // Index 0 is "id". An explicit JSON null is rejected here, while a missing key is
                // caught after the loop.
                0 -> id = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("id", "id", this)

                -1 -> {
                    // Unknown names are skipped together with their values, so extra fields in the
                    // payload don't fail parsing.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()

        return PageLink(
            id = id ?: throw Util.missingProperty("id", "id", this)
        )
    }


    override fun toJson(writer: JsonWriter, value: PageLink?) {
        writer.run {

            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }

            beginObject()

            name("id")
            stringAdapter.toJson(this, value.id)

            endObject()
        }
    }
}
