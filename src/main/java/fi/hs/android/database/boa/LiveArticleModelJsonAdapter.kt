/*
 * Reads and writes LiveArticleModel as a JSON object with Moshi. fromJson skips unknown keys,
 * rejects a JSON null for isLive, and tracks in a bit mask whether isLive appeared. When it did,
 * the primary constructor is used; otherwise a reflectively found, cached defaults constructor
 * supplies the Kotlin default. toJson always writes both properties.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class LiveArticleModelJsonAdapter(moshi: Moshi) : JsonAdapter<LiveArticleModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isLive", "liveTitle")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType, emptySet(),
        "isLive"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "liveTitle"
    )
    @Volatile
    private var constructorRef: Constructor<LiveArticleModel>? = null

    override fun toString(): String {
        return buildString(53) {
            append("GeneratedJsonAdapter(")
            append("LiveArticleModel")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LiveArticleModel? {
        reader.beginObject()
        // Bit 0x01 stands for parameter 0, isLive; it stays set when the key is absent.
        var mask0 = -1
        var isLive: Boolean? = false
        var liveTitle: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    isLive = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "isLive", "isLive", reader
                        )
                    // After this, mask0 is -1 with bit 0x01 cleared, that is -2.
                    mask0 = mask0 and 0x01.inv()
                }

                1 -> liveTitle =
                    nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Without "isLive" the synthetic defaults constructor supplies its default
        return if (mask0 == -2)
            // isLive is nullable only as a local; comparing with true turns it into the non-null
            // Boolean the constructor needs.
            LiveArticleModel(
                isLive = isLive == true,
                liveTitle = liveTitle
            ) else (this.constructorRef ?: LiveArticleModel::class.java.getDeclaredConstructor(
                java.lang.Boolean.TYPE, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Cached so later reads skip the reflective lookup; the mask -1 tells it to
                // default isLive to false.
                this.constructorRef = it
            }).newInstance(isLive, liveTitle, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LiveArticleModel?
    ) {
        // A null value throws NullPointerException here instead of writing JSON null.
        val value = Objects.requireNonNull<LiveArticleModel?>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("isLive")
        booleanAdapter.toJson(writer, value.isLive)
        writer.name("liveTitle")
        nullableStringAdapter.toJson(writer, value.liveTitle)
        writer.endObject()
    }
}
