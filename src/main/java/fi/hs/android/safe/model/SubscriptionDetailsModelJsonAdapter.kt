/*
 * Converts SubscriptionDetailsModel to and from JSON with one required Int key and three optional
 * Boolean keys. An Int adapter and a nullable Boolean adapter are fetched from Moshi at
 * construction, and all three flags share the Boolean one. fromJson reads keys in any order, skips
 * unknown names and checks only legacyAdSubscriptionInfo for presence once the object ends. toJson
 * writes all four keys in declaration order.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifier")
class SubscriptionDetailsModelJsonAdapter(moshi: Moshi) :
        JsonAdapter<SubscriptionDetailsModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "legacyAdSubscriptionInfo",
            "isSubscriber", "isPremiumSubscriber",
            "isMiniSubscriber"
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "legacyAdSubscriptionInfo")

    /**
     * Boolean's object type is requested so that this adapter can yield and accept null for the
     * three optional flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isSubscriber")

    override fun toString(): String = "GeneratedJsonAdapter(SubscriptionDetailsModel)"

    override fun fromJson(reader: JsonReader): SubscriptionDetailsModel {
        var legacyAdSubscriptionInfo: Int? = null
        var isSubscriber: Boolean? = null
        var isPremiumSubscriber: Boolean? = null
        var isMiniSubscriber: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> legacyAdSubscriptionInfo = intAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("legacyAdSubscriptionInfo", "legacyAdSubscriptionInfo", reader)
                // The flags get no null check, so a JSON null and an absent key both leave the
                // value null.
                1 -> isSubscriber = nullableBooleanAdapter.fromJson(reader)
                2 -> isPremiumSubscriber = nullableBooleanAdapter.fromJson(reader)
                3 -> isMiniSubscriber = nullableBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"legacyAdSubscriptionInfo":2,"isSubscriber":true} builds a model with
        // isPremiumSubscriber and isMiniSubscriber null, while dropping legacyAdSubscriptionInfo
        // throws missingProperty instead.
        return SubscriptionDetailsModel(
                legacyAdSubscriptionInfo = legacyAdSubscriptionInfo ?: throw
                Util.missingProperty("legacyAdSubscriptionInfo", "legacyAdSubscriptionInfo", reader),
                isSubscriber = isSubscriber,
                isPremiumSubscriber = isPremiumSubscriber,
                isMiniSubscriber = isMiniSubscriber
        )
    }

    override fun toJson(writer: JsonWriter, value: SubscriptionDetailsModel?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("legacyAdSubscriptionInfo")
        intAdapter.toJson(writer, value.legacyAdSubscriptionInfo)
        writer.name("isSubscriber")
        // Null flags are passed on to the writer as JSON null, and whether the name is kept then
        // depends on the writer's serializeNulls setting.
        nullableBooleanAdapter.toJson(writer, value.isSubscriber)
        writer.name("isPremiumSubscriber")
        nullableBooleanAdapter.toJson(writer, value.isPremiumSubscriber)
        writer.name("isMiniSubscriber")
        nullableBooleanAdapter.toJson(writer, value.isMiniSubscriber)
        writer.endObject()
    }
}
