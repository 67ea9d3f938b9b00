/*
 * Reads and writes ArchiveAvailabilityRaw as a JSON object with a single years array. Each array
 * element is handed to the Moshi adapter for ArchiveAvailabilityRawYear, so years and their months
 * are parsed by their own adapters.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ArchiveAvailabilityRawJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArchiveAvailabilityRaw>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of(
                "years",
            )

    /**
     * Parameterized as a list of ArchiveAvailabilityRawYear, so Moshi supplies a collection
     * adapter that wraps the year adapter.
     */
    private val listOfArchiveAvailabilityRawYearAdapter:
        JsonAdapter<List<ArchiveAvailabilityRawYear>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ArchiveAvailabilityRawYear::class.java,
            ),
            emptySet(),
            "years",
        )

    override fun fromJson(reader: JsonReader): ArchiveAvailabilityRaw {
        // Stays null until years is read; still null after the loop means the property was absent.
        var result0: List<ArchiveAvailabilityRawYear>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 =
                        listOfArchiveAvailabilityRawYearAdapter.fromJson(reader) ?: throw
                            // A JSON null for years throws here; an empty array is accepted and
                            // gives an empty list.
                            Util.unexpectedNull(
                                "years",
                                "years",
                                reader,
                            )
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without years fails here with missingProperty, after the whole object has been
        // consumed.
        return ArchiveAvailabilityRaw(
            years = result0 ?: throw Util.missingProperty("years", "years", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ArchiveAvailabilityRaw?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("years")
        listOfArchiveAvailabilityRawYearAdapter.toJson(writer, value.years)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(")
            append("ArchiveAvailabilityRaw")
            append(')')
        }
}
