/*
 * Converts BoaPictureModel to and from JSON through Moshi. fromJson reads keys by their position
 * in options and tracks in a bit mask which parameters with defaults were present. It then builds
 * the model with the plain constructor, or, when any were absent, with the Kotlin defaults
 * constructor, which it looks up once by reflection and caches. toJson writes every field, null
 * ones included.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class BoaPictureModelJsonAdapter(moshi: Moshi) : JsonAdapter<BoaPictureModel>() {
    /**
     * This order fixes the indexes that selectName returns, and the when branches and mask bits in
     * fromJson depend on them, so a reorder must change both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "height",
            "width",
            "url",
            "squareUrl",
            "caption",
            "photographer",
            "agency"
        )

    /**
     * This one adapter serves id, caption, photographer and agency, and it accepts JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "_id"
        )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "height"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "url"
    )

    /**
     * Caches the defaults constructor; volatile so a lookup done on one thread is seen by others,
     * and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BoaPictureModel>? = null

    override fun fromJson(reader: JsonReader): BoaPictureModel {
        var _id: String? = null
        var height = 0
        var width = 0
        var url: String? = null
        var squareUrl: String? = null
        var caption: String? = null
        var photographer: String? = null
        var agency: String? = null
        // Bit n stays set while the parameter at position n is absent, and a set bit tells the
        // defaults constructor to use the declared default.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> {
                _id = nullableStringAdapter.fromJson(reader)
                mask = mask and 1.inv()
            }

            // An absent height keeps its default, while an explicit JSON null throws instead.
            1 -> {
                height =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "height", "height", reader
                    )
                mask = mask and 2.inv()
            }

            2 -> {
                width =
                    intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "width", "width", reader
                    )
                mask = mask and 4.inv()
            }

            // Url has no default, so it clears no bit and bit 3 stays set; its absence is reported
            // after the loop.
            3 -> url =
                stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "url", "url", reader
                )

            4 -> {
                squareUrl = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("squareUrl", "squareUrl", reader)
                mask = mask and 0x10.inv()
            }

            5 -> {
                caption = nullableStringAdapter.fromJson(reader)
                mask = mask and 0x20.inv()
            }

            6 -> {
                photographer = nullableStringAdapter.fromJson(reader)
                mask = mask and 0x40.inv()
            }

            7 -> {
                agency = nullableStringAdapter.fromJson(reader)
                mask = mask and 0x80.inv()
            }

            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // 0xffffff08 means bits 0 to 2 and 4 to 7 are clear, so every key with a default was
        // present; squareUrl is then non-null because its bit clears only after a non-null read.
        return if (mask == 0xffffff08.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            BoaPictureModel(
                _id = _id,
                height = height,
                width = width,
                url = url ?: throw Util.missingProperty("url", "url", reader),
                squareUrl = squareUrl as String,
                _caption = caption,
                photographer = photographer,
                agency = agency
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BoaPictureModel> = constructorRef ?:
            BoaPictureModel::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            // Example: JSON with only url leaves mask at 0xffffffff, so every default applies,
            // squareUrl becomes url and id falls back to the hash; the trailing null fills the
            // marker slot.
            localConstructor.newInstance(
                _id,
                height,
                width,
                url ?: throw Util.missingProperty("url", "url", reader),
                squareUrl,
                caption,
                photographer,
                agency,
                mask,
                null
            )
        }
    }

    /**
     * Writes _id and _caption rather than id and caption, so a generated id or an http caption is
     * not written, and reading the output back gives an equal model.
     */
    override fun toJson(writer: JsonWriter, value_: BoaPictureModel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_._id)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("squareUrl")
        stringAdapter.toJson(writer, value_.squareUrl)
        writer.name("caption")
        nullableStringAdapter.toJson(writer, value_._caption)
        writer.name("photographer")
        nullableStringAdapter.toJson(writer, value_.photographer)
        writer.name("agency")
        nullableStringAdapter.toJson(writer, value_.agency)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BoaPictureModel)"
}
