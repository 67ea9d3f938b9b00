/*
 * Converts CommentsModel to and from JSON through Moshi. fromJson keeps each field in a nullable
 * local that stays null until its key is read, and builds the model only if all four were seen.
 * With no defaults, it needs no bit mask or reflection. toJson writes all four keys in a fixed
 * order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class CommentsModelJsonAdapter(moshi: Moshi) : JsonAdapter<CommentsModel>() {
    /**
     * Indexes 0 to 3 follow this order and drive the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("isVisible", "hasEnded", "totalComments", "widgetUrl")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isVisible")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "totalComments")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "widgetUrl")

    /**
     * A repeated key is read again and the later value wins, and unknown keys are skipped along
     * with their values.
     */
    override fun fromJson(reader: JsonReader): CommentsModel {
        var isVisible: Boolean? = null
        var hasEnded: Boolean? = null
        var totalComments: Int? = null
        var widgetUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull here, while an absent key throws
                // missingProperty after the loop.
                0 -> isVisible = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "isVisible",
                        "isVisible",
                        reader
                    )

                1 -> hasEnded = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "hasEnded",
                        "hasEnded",
                        reader
                    )

                // Moshi's Int adapter reads through nextInt, which fails on values that are not
                // whole numbers within Int range.
                2 -> totalComments = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "totalComments",
                        "totalComments",
                        reader
                    )

                3 -> widgetUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "widgetUrl",
                        "widgetUrl",
                        reader
                    )

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The loop consumes every name and value, so the reader is already at the closing brace
        // that endObject expects.
        reader.endObject()
        // Each ?: fails on the first missing key in parameter order, isVisible before hasEnded and
        // so on.
        return CommentsModel(
            isVisible = isVisible ?: throw Util.missingProperty(
                "isVisible",
                "isVisible",
                reader
            ),
            hasEnded = hasEnded ?: throw Util.missingProperty(
                "hasEnded",
                "hasEnded",
                reader
            ),
            totalComments = totalComments ?: throw Util.missingProperty(
                "totalComments",
                "totalComments",
                reader
            ),
            widgetUrl = widgetUrl ?: throw Util.missingProperty(
                "widgetUrl",
                "widgetUrl",
                reader
            )
        )
    }

    /**
     * A null model is refused, so callers who want null output must wrap the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: CommentsModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isVisible")
        booleanAdapter.toJson(writer, value_.isVisible)
        writer.name("hasEnded")
        booleanAdapter.toJson(writer, value_.hasEnded)
        writer.name("totalComments")
        intAdapter.toJson(writer, value_.totalComments)
        writer.name("widgetUrl")
        stringAdapter.toJson(writer, value_.widgetUrl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CommentsModel)"
}
