/*
 * Moshi adapter that reads and writes CoverAdConfig objects field by field. Reading stores each
 * known property in a local and records in a bit mask which defaulted properties were seen. It
 * then builds the object through the primary constructor when all of them were present, or
 * otherwise through the Kotlin defaults constructor, which it finds by reflection and caches.
 */
package fi.hs.android.remoteconfig.model

import com.fenravo.android.time.Duration
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class CoverAdConfigJsonAdapter(moshi: Moshi) : JsonAdapter<CoverAdConfig>() {
    /**
     * Order matters: selectName returns the index in this list, which the when branches in
     * fromJson match on; unlisted names give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "placementSuffix",
        "sizes",
        "enabled",
        "closeButtonDelay",
        "autoCloseDelay")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "placementSuffix")

    private val setOfSizeImplAdapter: JsonAdapter<Set<SizeImpl>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, SizeImpl::class.java),
        emptySet(), "sizes")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
        "enabled")

    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
        emptySet(), "closeButtonDelay")

    /**
     * Cached reflective lookup of the defaults constructor; Volatile makes a stored reference
     * visible across threads, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<CoverAdConfig>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CoverAdConfig)"

    override fun fromJson(reader: JsonReader): CoverAdConfig {
        var placementSuffix: String? = null
        var sizes: Set<SizeImpl>? = null
        var enabled: Boolean? = false

        var closeButtonDelay: Duration? = null
        var autoCloseDelay: Duration? = null
        // All bits start set; reading enabled, closeButtonDelay or autoCloseDelay clears bit 2, 3
        // or 4, so a bit still set means that parameter takes its default.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null is rejected for every property, even defaulted ones; a
                    // repeated key simply overwrites the earlier value.
                    placementSuffix = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("placementSuffix", "placementSuffix", reader)
                }
                1 -> {
                    sizes = setOfSizeImplAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("sizes", "sizes", reader)
                }
                2 -> {
                    enabled = booleanAdapter.fromJson(reader) ?:
                       throw Util.unexpectedNull("enabled", "enabled", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    closeButtonDelay = durationAdapter.fromJson(reader) ?:
                       throw Util.unexpectedNull("closeButtonDelay", "closeButtonDelay", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    autoCloseDelay = durationAdapter.fromJson(reader) ?:
                       throw Util.unexpectedNull("autoCloseDelay", "autoCloseDelay", reader)
                    mask = mask and 16.inv()
                }
                -1 -> {
                    // Unknown keys are consumed along with their values so the reader stays
                    // positioned at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 4, 8 and 16 cleared is -29, meaning all three defaulted properties were
        // read; missing required ones throw missingProperty in either branch.
        return if (mask == -29) {
            CoverAdConfig(
                placementSuffix = placementSuffix ?: throw Util.missingProperty("placementSuffix",
                    "placementSuffix", reader), sizes = sizes ?: throw
                    Util.missingProperty("sizes", "sizes", reader), enabled = enabled!!,
                    closeButtonDelay = closeButtonDelay as Duration, autoCloseDelay = autoCloseDelay as Duration)
        } else {
            // Example: JSON with only placementSuffix and sizes leaves mask at -1, so this
            // constructor (parameters plus an int mask and a marker) applies all three defaults.
            val localConstructor: Constructor<CoverAdConfig> = this.constructorRef ?:
                CoverAdConfig::class.java.getDeclaredConstructor(String::class.java, Set::class.java,
                    Boolean::class.javaPrimitiveType, Duration::class.java, Duration::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Absent optional values are passed as null or false placeholders, which the
            // constructor replaces with defaults because their mask bits are set; the trailing
            // null fills the marker parameter.
            localConstructor.newInstance(placementSuffix ?: throw Util.missingProperty(
                    "placementSuffix", "placementSuffix", reader), sizes ?:
                    throw Util.missingProperty("sizes", "sizes", reader), enabled, closeButtonDelay, autoCloseDelay, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoverAdConfig?) {
        // Only non-null values are accepted; every property, defaults included, is written in the
        // same order as the options.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("placementSuffix")
        stringAdapter.toJson(writer, value_.placementSuffix)
        writer.name("sizes")
        setOfSizeImplAdapter.toJson(writer, value_.sizes)
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("closeButtonDelay")
        durationAdapter.toJson(writer, value_.closeButtonDelay)
        writer.name("autoCloseDelay")
        durationAdapter.toJson(writer, value_.autoCloseDelay)
        writer.endObject()
    }
}
