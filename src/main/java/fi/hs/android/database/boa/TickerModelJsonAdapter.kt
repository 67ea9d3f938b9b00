/*
 * Converts TickerModel to and from a JSON object with the keys articleId, url, mainHeader,
 * storyLogo and theme. Reading checks each key against a fixed options table and keeps the values
 * in local variables. The model is built only after the object ends, so the key order in the input
 * does not matter. mainHeader and theme must be present and non-null, while the other three may be
 * absent or null. Writing emits all five names in the same fixed order each time.
 */
package fi.hs.android.database.boa

/**
 * <p>
 *     This class was auto-generated using code-generation.
 *     Source class: [TickerModel]
 * </p>
 */
class TickerModelJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<TickerModel>() {

    /**
     * Each name's position here is the case number used in fromJson, so reordering or inserting a
     * name means changing those cases too.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
            "articleId",
            "url",
            "mainHeader",
            "storyLogo",
            "theme"
    )

    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "articleId")

    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "mainHeader")

    override fun fromJson(reader: com.squareup.moshi.JsonReader): TickerModel? {
        var articleId: String? = null
        var url: String? = null
        var mainHeader: String? = null
        var storyLogo: String? = null
        var theme: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes a matching name and returns its index, or returns -1 without
            // consuming it, which is why the -1 branch skips the name as well as the value. A
            // repeated key just overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> articleId = nullableStringAdapter.fromJson(reader)
                1 -> url = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for a required field fails here. A key that is missing
                // entirely is caught later, when the model is built.
                2 -> mainHeader = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("mainHeader", "mainHeader", reader)
                3 -> storyLogo = nullableStringAdapter.fromJson(reader)
                4 -> theme = stringAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("theme", "theme", reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TickerModel(
                articleId = articleId,
                url = url,
                mainHeader = mainHeader ?: throw com.squareup.moshi.internal.Util.missingProperty("mainHeader", "mainHeader", reader),
                storyLogo = storyLogo,
                theme = theme ?: throw com.squareup.moshi.internal.Util.missingProperty("theme", "theme", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: TickerModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("articleId")
        nullableStringAdapter.toJson(writer, value_.articleId)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("mainHeader")
        stringAdapter.toJson(writer, value_.mainHeader)
        writer.name("storyLogo")
        nullableStringAdapter.toJson(writer, value_.storyLogo)
        writer.name("theme")
        stringAdapter.toJson(writer, value_.theme)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TickerModel)"
    }
}
