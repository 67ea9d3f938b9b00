/*
 * Converts a StickyCard to and from a JSON object with Moshi. fromJson walks the object's keys,
 * matches each against the options table by index, reads values through the two delegate adapters
 * and checks the required fields before building the card. toJson writes all three keys in a fixed
 * order. The names in options and the numbered branches in fromJson must stay in the same order.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNCHECKED_CAST")
class StickyCardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StickyCard>() {

    /**
     * The position in this list is what selectName returns, so 0 is type, 1 is text and 2 is
     * showForApi.
     */
    val options: JsonReader.Options = JsonReader.Options.of("type", "text", "showForApi")

    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "type"
    )

    val nullableListOfIntAdapter: JsonAdapter<List<Int>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Integer::class.javaObjectType
        ),
        emptySet(),
        "showForApi"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"StickyCard"})"

    override fun fromJson(reader: JsonReader): StickyCard {
        var type: String? = null
        var text: String? = null
        var showForApi: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options gives -1 and is skipped with its value, so extra fields in
            // the config do not make parsing fail.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = this.stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here at once, while a key that never appears is
                    // caught after the loop.
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }

                1 -> {
                    text = this.stringAdapter.fromJson(reader)
                    if (text == null) {
                        throw Util.unexpectedNull("text", "text", reader)
                    }
                }

                2 -> {
                    // If showForApi is absent or null, the card gets null.
                    showForApi = this.nullableListOfIntAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // For example, {"text":"x"} leaves type null after the loop, so this throws before text is
        // even checked.
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (text == null) {
            throw Util.missingProperty("text", "text", reader)
        }

        return StickyCard(
            type = type,
            text = text,
            showForApi = showForApi
        )
    }

    /**
     * A null card is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: StickyCard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("text")
        this.stringAdapter.toJson(writer, value.text)
        writer.name("showForApi")
        this.nullableListOfIntAdapter.toJson(writer, value.showForApi)
        writer.endObject()
    }
}
