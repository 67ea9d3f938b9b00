/*
 * Reads and writes PagedLaneContentRaw as a JSON object with the keys title, next, issues and
 * analyticsMetadata. Each value goes through its own adapter, looked up from the Moshi instance
 * once at construction. fromJson fills local variables while it walks the keys in any order, and
 * checks the required ones only after the object is closed. toJson writes the four keys in a fixed
 * order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import fi.hs.android.common.api.model.RawIssue

internal class PagedLaneContentRawJsonAdapter(moshi: Moshi) : JsonAdapter<PagedLaneContentRaw>() {
    /**
     * The position of each key in this list is the index that selectName returns, so the branches
     * of the when in fromJson must stay in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "next", "issues",
            "analyticsMetadata")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    /**
     * The boxed Integer class is requested, so that a next which is JSON null or absent can be
     * held as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "next")

    private val listOfRawIssueAdapter: JsonAdapter<List<RawIssue>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, RawIssue::class.java),
            emptySet(), "issues")

    private val nullableAnalyticsMetadataModelAdapter: JsonAdapter<AnalyticsMetadataModel?> =
            moshi.adapter(AnalyticsMetadataModel::class.java, emptySet(), "analyticsMetadata")

    override fun fromJson(reader: JsonReader): PagedLaneContentRaw? {
        var title: String? = null
        var next: Int? = null
        var issues: List<RawIssue>? = null
        var analyticsMetadata: AnalyticsMetadataModel? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. title or issues given as JSON null fail
            // here at once, while next and analyticsMetadata accept null.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                1 -> next = nullableIntAdapter.fromJson(reader)
                2 -> issues = listOfRawIssueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "issues", "issues", reader)
                3 -> analyticsMetadata = nullableAnalyticsMetadataModelAdapter.fromJson(reader)
                -1 -> {
                    // An unknown key gives -1 and is skipped together with its value, so extra
                    // fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared fails only here, after the whole object has been
        // consumed.
        return PagedLaneContentRaw(title ?: throw Util.missingProperty("title", "title", reader),
                next, issues ?: throw Util.missingProperty("issues", "issues", reader),
                analyticsMetadata)
    }

    override fun toJson(writer: JsonWriter, value_: PagedLaneContentRaw?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("next")
        nullableIntAdapter.toJson(writer, value_.next)
        writer.name("issues")
        listOfRawIssueAdapter.toJson(writer, value_.issues)
        writer.name("analyticsMetadata")
        nullableAnalyticsMetadataModelAdapter.toJson(writer, value_.analyticsMetadata)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PagedLaneContentRaw)"
}
