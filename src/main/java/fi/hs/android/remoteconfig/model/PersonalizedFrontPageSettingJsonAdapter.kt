/*
 * Converts PersonalizedFrontPageSetting to and from a JSON object with the keys "enabled",
 * "splitTestName", "optedInVariantName" and "optedOutVariantName", using Moshi. fromJson reads the
 * keys in any order and skips unknown ones. It records which of the three string fields appeared
 * in a bitmask, then builds the object either with the plain constructor or with a defaults
 * constructor found by reflection and cached in constructorRef. toJson always writes all four keys
 * in a fixed order.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PersonalizedFrontPageSettingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PersonalizedFrontPageSetting>() {
    /**
     * The order of these names sets the indexes 0 to 3 that selectName returns and that the when
     * branches in fromJson match on.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("enabled", "splitTestName", "optedInVariantName", "optedOutVariantName")

    /**
     * The adapter is non-null, so a JSON null for "enabled" is rejected with unexpectedNull rather
     * than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "enabled")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "splitTestName")

    @Volatile
    private var constructorRef: Constructor<PersonalizedFrontPageSetting>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PersonalizedFrontPageSetting)"

    override fun fromJson(reader: JsonReader): PersonalizedFrontPageSetting {
        var enabled: Boolean? = null
        var splitTestName: String? = null
        var optedInVariantName: String? = null
        var optedOutVariantName: String? = null
        // All bits start set; reading a string field clears its bit (2, 4 or 8), so a set bit
        // marks a parameter the constructor must fill from its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // "enabled" has no mask bit because it is required; if absent it stays null
                    // and missingProperty is thrown when the object is built.
                    enabled =
                        booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("enabled", "enabled", reader)
                }

                1 -> {
                    splitTestName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("splitTestName", "splitTestName", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    optedInVariantName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("optedInVariantName", "optedInVariantName", reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    optedOutVariantName =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("optedOutVariantName", "optedOutVariantName", reader)
                    mask = mask and 8.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 2, 4 and 8 cleared is -15, so this branch runs only when all three strings
        // were read; for example, with only splitTestName read the mask is -3 and the reflective
        // path is taken.
        return if (mask == -15) {
            // All parameters with defaults are set, invoke the constructor directly
            PersonalizedFrontPageSetting(
                enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                splitTestName = splitTestName as String,
                optedInVariantName = optedInVariantName as String,
                optedOutVariantName = optedOutVariantName as String,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = constructorRef ?: PersonalizedFrontPageSetting::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
            // Missing strings are passed as null, and the mask bits that are still set make the
            // synthetic constructor replace them with their declared defaults.
            localConstructor.newInstance(
                enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
                splitTestName,
                optedInVariantName,
                optedOutVariantName,
                mask,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PersonalizedFrontPageSetting?,
    ) {
        // Null input is rejected here; callers that need nulls must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The key order is fixed and does not depend on the order in which the keys were read.
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.name("splitTestName")
        stringAdapter.toJson(writer, value_.splitTestName)
        writer.name("optedInVariantName")
        stringAdapter.toJson(writer, value_.optedInVariantName)
        writer.name("optedOutVariantName")
        stringAdapter.toJson(writer, value_.optedOutVariantName)
        writer.endObject()
    }
}
