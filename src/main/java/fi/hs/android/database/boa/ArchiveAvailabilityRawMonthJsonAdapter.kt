/*
 * Maps ArchiveAvailabilityRawMonth to a JSON object holding an integer month and an array of
 * integer days. fromJson keeps each field as a nullable local so it can tell absent from present,
 * and it rejects JSON null or absence for either field. toJson writes month, then days, using the
 * writeIntThenName helper for the first step.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ArchiveAvailabilityRawMonthJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArchiveAvailabilityRawMonth>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "month",
            "days",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "month",
        )

    /**
     * List elements use the boxed Integer type because a generic list cannot hold primitives; days
     * has no range check here.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Int::class.javaObjectType,
            ),
            emptySet(),
            "days",
        )

    override fun fromJson(reader: JsonReader): ArchiveAvailabilityRawMonth {
        // A boxed Int? records whether month was seen, since 0 is a valid value and cannot serve
        // as a marker.
        var result0: Int? = null
        var result1: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    result0 =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("month", "month", reader)
                }

                1 -> {
                    result1 =
                        listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("days", "days", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"month": 3} with no days throws missingProperty for days, while any unknown
        // keys were skipped in the loop.
        return ArchiveAvailabilityRawMonth(
            month = result0 ?: throw Util.missingProperty("month", "month", reader),
            days = result1 ?: throw Util.missingProperty("days", "days", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: ArchiveAvailabilityRawMonth?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("month")
        // Writes the month value and then the days name in one call, leaving the writer ready for
        // the list value.
        intAdapter.writeIntThenName(writer, value.month, "days")
        listOfIntAdapter.toJson(writer, value.days)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(")
            append("ArchiveAvailabilityRawMonth")
            append(')')
        }
}
