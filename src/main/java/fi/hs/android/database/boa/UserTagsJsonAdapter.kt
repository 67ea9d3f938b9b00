/*
 * Reads and writes UserTags as a JSON object with one required key, usertags, and hands its array
 * to a Moshi adapter for a List of TagModel. Unknown keys are skipped.
 */
package fi.hs.android.database.boa

class UserTagsJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<UserTags>() {

    private val options = com.squareup.moshi.JsonReader.Options.of(
        "usertags"
    )

    /**
     * A parameterized List type is needed so that Moshi chooses a collection adapter that decodes
     * each element as a TagModel.
     */
    private val listOfTagModelAdapter: com.squareup.moshi.JsonAdapter<List<TagModel>> =
        moshi.adapter(
            com.squareup.moshi.Types.newParameterizedType(
                List::class.java,
                TagModel::class.java
            ), emptySet(), "usertags"
        )

    override fun fromJson(reader: com.squareup.moshi.JsonReader): UserTags? {
        var usertags: List<TagModel>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // usertags: null in the input throws here rather than giving an empty list.
                0 -> usertags = listOfTagModelAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                    "usertags",
                    "usertags",
                    reader
                )
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If the key never appeared, the local is still null and this throws, so a decoded
        // UserTags always holds a list, which may be empty.
        return UserTags(
            usertags = usertags ?: throw com.squareup.moshi.internal.Util.missingProperty(
                "usertags",
                "usertags",
                reader
            )
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: UserTags?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("usertags")
        listOfTagModelAdapter.toJson(writer, value_.usertags)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(UserTags)"
    }
}
