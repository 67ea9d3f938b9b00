/*
 * Reads and writes LocalNewsBoxModel JSON with Moshi, passing each field to a child adapter.
 * fromJson collects the fields into locals and uses a bit mask to record whether the defaulted
 * areas field appeared. It then calls either the plain constructor or a cached defaults
 * constructor. toJson writes all three fields in a fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocalNewsBoxModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocalNewsBoxModel>() {
    /**
     * Name indices 0, 1 and 2 select url, areas and segments in the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "areas", "segments")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "url")

    private val listOfAreaModelAdapter: JsonAdapter<List<LocalNewsBoxModel.AreaModel>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            LocalNewsBoxModel.AreaModel::class.java), emptySet(), "areas")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "segments")

    /**
     * Caches the defaults constructor after its first reflective lookup; concurrent first calls at
     * most repeat that lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LocalNewsBoxModel>? = null

    override fun fromJson(reader: JsonReader): LocalNewsBoxModel {
        // All bits set means every defaulted parameter keeps its default; bit 1 stands for areas.
        var mask0 = -1
        var url: String? = null
        var areas: List<LocalNewsBoxModel.AreaModel>? = null
        var segments: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws unexpectedNull, while an absent key is reported
                // later through missingProperty.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                        "url", reader)
                1 -> {
                    areas = listOfAreaModelAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("areas", "areas", reader)
                    // Clears bit 1 to mark areas as supplied: -1 with bit 1 cleared is 0xFFFFFFFD.
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }
                2 -> segments = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segments", "segments", reader)
            }
        }
        reader.endObject()
        // When areas was read, the mask equals 0xFFFFFFFD and the regular constructor runs. An
        // object without areas keeps the mask at -1 and takes the else branch, so the default
        // empty list applies.
        return if (mask0 == 0xFFFFFFFD.toInt()) {
            LocalNewsBoxModel(
                url = url ?: throw Util.missingProperty("url", "url", reader),
                areas = areas as List<LocalNewsBoxModel.AreaModel>,
                segments = segments ?: throw Util.missingProperty("segments", "segments", reader)
            )
        } else {
            // The Int and marker parameters belong to the Kotlin defaults constructor, which
            // receives mask0 and a null marker so that the omitted areas get their default.
            val localConstructor = constructorRef ?:
                    LocalNewsBoxModel::class.java.getDeclaredConstructor(String::class.java,
                    List::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                url ?: throw Util.missingProperty("url", "url", reader),
                areas,
                segments ?: throw Util.missingProperty("segments", "segments", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LocalNewsBoxModel?) {
        // Null is rejected; callers that must write null have to wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("areas")
        listOfAreaModelAdapter.toJson(writer, value.areas)
        writer.name("segments")
        listOfStringAdapter.toJson(writer, value.segments)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LocalNewsBoxModel)"
}
