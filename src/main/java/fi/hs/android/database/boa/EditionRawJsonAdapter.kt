/*
 * Reads and writes the top-level edition object, whose two keys, info and sections, are both
 * required. Values are decoded by adapters taken from Moshi, and the sections list hands each
 * element to whatever adapter Moshi supplies for EditionPartRaw. Unknown keys are skipped, and the
 * object is built only after the whole JSON object has been consumed.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EditionRawJsonAdapter(moshi: Moshi) : JsonAdapter<EditionRaw>() {
    /**
     * Index 0 maps to info and index 1 to sections in the switch below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("info", "sections")

    private val editionDataModelAdapter: JsonAdapter<EditionDataModel> = moshi.adapter(EditionDataModel::class.java, emptySet(), "info")

    private val listOfEditionPartRawAdapter: JsonAdapter<List<EditionPartRaw>> = moshi.adapter(Types.newParameterizedType(List::class.java, EditionPartRaw::class.java), emptySet(), "sections")

    override fun fromJson(reader: JsonReader): EditionRaw {
        var info: EditionDataModel? = null
        var sections: List<EditionPartRaw>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value.
            when (reader.selectName(options)) {
                0 -> {
                    info = editionDataModelAdapter.fromJson(reader)
                    // An explicit JSON null is reported as an unexpected null, separately from the
                    // missing-key error.
                    if (info == null) {
                        throw Util.unexpectedNull("info", "info", reader)
                    }
                }

                1 -> {
                    sections = listOfEditionPartRawAdapter.fromJson(reader)
                    if (sections == null) {
                        throw Util.unexpectedNull("sections", "sections", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A variable still null here can only mean its key never appeared, because a JSON null
        // would have thrown inside the loop.
        return EditionRaw(
                info = info ?: throw Util.missingProperty("info", "info", reader),
                sections = sections ?: throw Util.missingProperty("sections", "sections", reader))
    }

    override fun toJson(writer: JsonWriter, value: EditionRaw?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("info")
        editionDataModelAdapter.toJson(writer, value.info)
        writer.name("sections")
        listOfEditionPartRawAdapter.toJson(writer, value.sections)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EditionRaw)"
    }
}
