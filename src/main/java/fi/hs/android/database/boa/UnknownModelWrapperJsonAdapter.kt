package fi.hs.android.database.boa

/**
 * <p>
 *     This class was auto-generated using code-generation.
 *     This JsonAdapter skips every property of the object it reads.
 *     Source class: [UnknownModelWrapper]
 * </p>
 */
class UnknownModelWrapperJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<UnknownModelWrapper>() {

    /**
     * With no names, selectName always returns -1, so every property takes the skip branch.
     */
    private val options = com.squareup.moshi.JsonReader.Options.of(
    )

    override fun fromJson(reader: com.squareup.moshi.JsonReader): UnknownModelWrapper? {

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The result always has a null laneItem, and the payload's contents are discarded.
        return UnknownModelWrapper(
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: UnknownModelWrapper?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Always writes an empty object whatever laneItem holds, so a write and read back loses
        // all content.
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UnknownModelWrapper)"
    }
}
