/*
 * Reads and writes PapersRaw as a JSON object with an optional edition, a required papers list and
 * required analyticsMetadata. Each value goes through its own adapter from the Moshi instance.
 * fromJson gathers values key by key in any order and checks that they are present after the
 * object closes, while toJson writes the three keys in a fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PapersRawJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PapersRaw>() {

    /**
     * The index of each key in this list equals its branch number in the when in fromJson: 0
     * edition, 1 papers, 2 analyticsMetadata.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("edition", "papers",
        "analyticsMetadata")

    private val nullableEditionCoverModelWrapperAdapter: JsonAdapter<EditionCoverModelWrapper?> =
        moshi.adapter(EditionCoverModelWrapper::class.java, emptySet(), "edition")

    /**
     * Each list element is read by the adapter Moshi supplies for PaperModel, so an element that
     * fails to read fails the whole read.
     */
    private val listOfPaperModelAdapter: JsonAdapter<List<PaperModel>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PaperModel::class.java),
            emptySet(), "papers")

    private val analyticsMetadataModelAdapter: JsonAdapter<AnalyticsMetadataModel> =
        moshi.adapter(AnalyticsMetadataModel::class.java, emptySet(), "analyticsMetadata")

    override fun fromJson(reader: JsonReader): PapersRaw? {
        var edition: EditionCoverModelWrapper? = null
        var papers: List<PaperModel>? = null
        var analyticsMetadata: AnalyticsMetadataModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // edition may be absent or JSON null, and then stays null.
                0 -> edition = nullableEditionCoverModelWrapperAdapter.fromJson(reader)
                1 -> papers = listOfPaperModelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "papers", "papers", reader)
                // An explicit null here fails at once, while an absent key fails only after
                // endObject.
                2 -> analyticsMetadata = analyticsMetadataModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("analyticsMetadata", "analyticsMetadata", reader)
                -1 -> {
                    // Unknown keys return -1 and are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PapersRaw(edition,
            papers ?: throw Util.missingProperty("papers", "papers", reader),
            analyticsMetadata ?: throw Util.missingProperty("analyticsMetadata",
                "analyticsMetadata", reader))
    }

    override fun toJson(writer: JsonWriter, value_: PapersRaw?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("edition")
        nullableEditionCoverModelWrapperAdapter.toJson(writer, value_.edition)
        writer.name("papers")
        listOfPaperModelAdapter.toJson(writer, value_.papers)
        writer.name("analyticsMetadata")
        analyticsMetadataModelAdapter.toJson(writer, value_.analyticsMetadata)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PapersRaw)"
}
