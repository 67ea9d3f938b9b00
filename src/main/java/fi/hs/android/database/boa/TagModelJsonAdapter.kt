/*
 * Reads and writes a TagModel as a JSON object with keys id, title and picture. id and title are
 * required non-null strings that share one String adapter. picture is optional and is handed to a
 * BoaPictureModel adapter obtained from Moshi. Unknown keys are skipped, and the model is built
 * only after the object closes.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class TagModelJsonAdapter(moshi: Moshi) : JsonAdapter<TagModel>() {
    /**
     * Indexes 0, 1 and 2 here correspond to the id, title and picture cases in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "picture")

    /**
     * Non-null String adapter shared by id and title; the "id" passed at lookup does not limit it
     * to that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )

    private val nullableBoaPictureModelAdapter: JsonAdapter<BoaPictureModel?> = moshi.adapter(
        BoaPictureModel::class.java, emptySet(), "picture"
    )

    /** {@inheritDoc} */
    override fun fromJson(reader: JsonReader): TagModel {
        reader.beginObject()
        var id: String? = null
        var title: String? = null
        var picture: BoaPictureModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present but null id fails here, which is distinct from an absent id failing at
                // construction below.
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("title", "title", reader)
                // picture may be absent or null; both leave it null.
                2 -> picture = nullableBoaPictureModelAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"id":"a","title":"b"} yields TagModel("a", "b", null), while {"title":"b"}
        // throws missingProperty for id.
        return TagModel(
            id = id ?: throw missingProperty("id", "id", reader),
            title = title ?: throw missingProperty("title", "title", reader),
            picture = picture
        )
    }

    /** {@inheritDoc} */
    override fun toJson(writer: JsonWriter, value: TagModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write " +
                    "nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("picture")
        nullableBoaPictureModelAdapter.toJson(writer, value.picture)
        writer.endObject()
    }

    /** {@inheritDoc} */
    override fun toString(): String {
        return "GeneratedJsonAdapter(TagModel)"
    }
}
