/*
 * Maps ArchiveAvailabilityRawYear to a JSON object with an integer year and a months array, whose
 * elements go to the adapter for ArchiveAvailabilityRawMonth. Both properties are required: a null
 * or absent one throws, while unknown names are skipped. Output order is year, then months.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ArchiveAvailabilityRawYearJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArchiveAvailabilityRawYear>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "year",
            "months",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "year",
        )

    /**
     * Collection adapter over the month adapter; each months element must be an object with month
     * and days.
     */
    private val listOfArchiveAvailabilityRawMonthAdapter:
        JsonAdapter<List<ArchiveAvailabilityRawMonth>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                ArchiveAvailabilityRawMonth::class.java,
            ),
            emptySet(),
            "months",
        )

    override fun fromJson(reader: JsonReader): ArchiveAvailabilityRawYear {
        // Nullable locals mark which of the two required properties have been seen.
        var result0: Int? = null
        var result1: List<ArchiveAvailabilityRawMonth>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("year", "year", reader)
                }

                1 -> {
                    result1 =
                        listOfArchiveAvailabilityRawMonthAdapter.fromJson(reader) ?: throw
                            // A JSON null for months throws immediately; an empty array gives an
                            // empty list and is accepted.
                            Util.unexpectedNull(
                                "months",
                                "months",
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
        // Both required properties are checked only after endObject, so a missing one is reported
        // once the whole object has been read.
        return ArchiveAvailabilityRawYear(
            year = result0 ?: throw Util.missingProperty("year", "year", reader),
            months = result1 ?: throw Util.missingProperty("months", "months", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ArchiveAvailabilityRawYear?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("year")
        // writeIntThenName writes year and starts the months name, the same helper the month
        // adapter uses.
        intAdapter.writeIntThenName(writer, value.year, "months")
        listOfArchiveAvailabilityRawMonthAdapter.toJson(writer, value.months)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(")
            append("ArchiveAvailabilityRawYear")
            append(')')
        }
}
