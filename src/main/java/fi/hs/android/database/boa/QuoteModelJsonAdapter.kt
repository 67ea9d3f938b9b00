/*
 * Reads and writes QuoteModel as a JSON object whose only recognised key is performancePercent.
 * Other keys are skipped, and this key is required on read.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("StringLiteralDuplication")
class QuoteModelJsonAdapter(moshi: Moshi) : JsonAdapter<QuoteModel>() {
    val options: JsonReader.Options = JsonReader.Options.of("performancePercent")
    /**
     * Looked up once per adapter instance and reused for every read and write of
     * performancePercent.
     */
    val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "performancePercent")

    override fun fromJson(reader: JsonReader): QuoteModel {
        reader.beginObject()
        var performancePercent: Float? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once. An absent key is detected only after endObject,
                // so {} fails with missingProperty rather than unexpectedNull.
                0 -> performancePercent = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "performancePercent",
                    "performancePercent",
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return QuoteModel(
            performancePercent = performancePercent ?: throw Util.missingProperty(
                "performancePercent",
                "performancePercent",
                reader
            )
        )
    }

    /**
     * A null model is refused rather than written as JSON null. Callers that need null output must
     * use the wrapper the message names.
     */
    override fun toJson(writer: JsonWriter, value_: QuoteModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("performancePercent")
        floatAdapter.toJson(writer, value_.performancePercent)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("QuoteModel").append(')')
    }
}
