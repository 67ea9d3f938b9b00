/*
 * Reads and writes a TagListWrapper as a JSON object whose only known key, tags, holds an array of
 * TagModel objects. Element parsing is handed to a list adapter built from Moshi for
 * List<TagModel>. Any other key is skipped, and a missing or null tags value makes reading fail.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TagListWrapperJsonAdapter(moshi: Moshi) : JsonAdapter<TagListWrapper>() {
    /**
     * "tags" is index 0, which is the only case fromJson matches besides -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tags")

    private val listOfTagModelAdapter: JsonAdapter<List<TagModel>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, TagModel::class.java), emptySet(), "tags"
    )

    /** {@inheritDoc} */
    override fun fromJson(reader: JsonReader): TagListWrapper {
        reader.beginObject()
        var tags: List<TagModel>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An empty array is accepted and gives an empty list; only a JSON null is rejected
                // here.
                0 -> tags = listOfTagModelAdapter.fromJson(reader)
                    ?: throw unexpectedNull("tags", "tags", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skips the value of the unknown key, including nested objects or arrays, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {} ends the loop with tags still null, so missingProperty is thrown instead of
        // building a wrapper.
        return TagListWrapper(
            tags ?: throw missingProperty("tags", "tags", reader)
        )
    }

    /** {@inheritDoc} */
    override fun toJson(writer: JsonWriter, value: TagListWrapper?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        }
        writer.beginObject()
        writer.name("tags")
        listOfTagModelAdapter.toJson(writer, value.tags)
        writer.endObject()
    }

    /** {@inheritDoc} */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TagListWrapper)"
    }
}
