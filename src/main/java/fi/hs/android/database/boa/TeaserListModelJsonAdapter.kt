/*
 * Reads and writes a TeaserListModel as a JSON object with title, url, count, sectionTheme and
 * listTemplate. All of these keys except sectionTheme are required and non-null. The JSON key
 * listTemplate maps to the _listTemplate constructor property, so errors name both forms. The
 * derived listTemplate enum is not read or written; it is rebuilt from the raw string when the
 * model is constructed.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TeaserListModelJsonAdapter(moshi: Moshi) : JsonAdapter<TeaserListModel>() {
    /**
     * Index order here drives the case numbers in fromJson, for example "count" is 2 and
     * "listTemplate" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "url",
        "count",
        "sectionTheme",
        "listTemplate"
    )

    /**
     * One non-null String adapter serves title, url and listTemplate.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "title"
    )

    /**
     * The primitive Int adapter reads count as a JSON number, and the reader rejects values
     * outside Int range or with a fraction.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java, emptySet(), "count"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "sectionTheme"
    )


    /** {@inheritDoc} */
    override fun fromJson(reader: JsonReader): TeaserListModel {
        reader.beginObject()
        var title: String? = null
        var url: String? = null
        var count: Int? = null
        var sectionTheme: String? = null
        // Holds the raw JSON string that becomes the _listTemplate constructor argument.
        var listTemplate: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("title", "title", reader)
                1 -> url = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("url", "url", reader)
                2 -> count = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("count", "count", reader)
                3 -> sectionTheme = nullableStringAdapter.fromJson(reader)
                // Errors report the Kotlin property _listTemplate together with the JSON key
                // listTemplate.
                4 -> listTemplate = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("_listTemplate", "listTemplate", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both name and value keeps the reader positioned at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"title":"t","url":"u","count":3,"listTemplate":"x"} builds a model with
        // sectionTheme null, and its enum is UNKNOWN unless some template lists "x".
        return TeaserListModel(
            title = title ?: throw missingProperty("title", "title", reader),
            url = url ?: throw missingProperty("url", "url", reader),
            count = count ?: throw missingProperty("count", "count", reader),
            sectionTheme = sectionTheme,
            _listTemplate = listTemplate ?: throw missingProperty(
                "_listTemplate",
                "listTemplate",
                reader
            )
        )
    }

    /** {@inheritDoc} */
    override fun toJson(writer: JsonWriter, value: TeaserListModel?) {
        // Null is rejected before beginObject, so no partial object is written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("count")
        intAdapter.toJson(writer, value.count)
        writer.name("sectionTheme")
        nullableStringAdapter.toJson(writer, value.sectionTheme)
        writer.name("listTemplate")
        // Writes the raw string under the JSON key listTemplate, so a read after this write sees
        // the same raw value and derives the same enum.
        stringAdapter.toJson(writer, value._listTemplate)
        writer.endObject()
    }

    /** {@inheritDoc} */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TeaserListModel)"
    }
}
