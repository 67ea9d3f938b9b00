/*
 * Converts a SessionTokenPayload to and from a JSON object with the keys exp, userProfile and
 * duration. A Long adapter, a UserProfileModel adapter and an Int adapter handle the three keys,
 * and all three are fetched once from the Moshi instance at construction. Reading collects values
 * into nullable locals while keys arrive in any order, then builds the payload only after the
 * object closes. Writing emits the three keys in a fixed order.
 */
package fi.hs.android.safe.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifier")
internal class SessionTokenPayloadJsonAdapter(moshi: Moshi) : JsonAdapter<SessionTokenPayload>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is exp, 1 is userProfile and 2
     * is duration.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("exp", "userProfile", "duration")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "exp")

    private val userProfileModelAdapter: JsonAdapter<UserProfileModel> =
        moshi.adapter(UserProfileModel::class.java, emptySet(), "userProfile")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "duration")

    override fun toString(): String = "GeneratedJsonAdapter(SessionTokenPayload)"

    override fun fromJson(reader: JsonReader): SessionTokenPayload {
        var exp: Long? = null
        var userProfile: UserProfileModel? = null
        var duration: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value, so
            // {"exp":1,"exp":2} leaves exp at 2.
            when (reader.selectName(options)) {
                0 -> exp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exp",
                    "exp", reader)
                1 -> userProfile = userProfileModelAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("userProfile", "userProfile", reader)
                2 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                    "duration", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required-field checks run only after endObject, so an object lacking keys fails with
        // missingProperty naming the first absent field in the order exp, userProfile, duration.
        return SessionTokenPayload(
                exp = exp ?: throw Util.missingProperty("exp", "exp", reader),
                userProfile = userProfile ?: throw Util.missingProperty("userProfile",
                    "userProfile", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionTokenPayload?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exp")
        longAdapter.toJson(writer, value.exp)
        writer.name("userProfile")
        userProfileModelAdapter.toJson(writer, value.userProfile)
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.endObject()
    }
}
