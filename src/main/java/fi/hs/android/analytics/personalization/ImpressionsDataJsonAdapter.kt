/*
 * Converts ImpressionsData to and from a JSON object using Moshi. The constructor looks up one
 * delegate adapter per property type from the given Moshi instance. fromJson matches each key
 * against the options table by index, hands the value to the delegate for that type, and builds
 * the object once the required properties are confirmed. toJson writes the thirteen keys in a
 * fixed order. The JSON keys "profileID" and "visitID" differ in case from the Kotlin properties
 * profileId and visitId.
 */
package fi.hs.android.analytics.personalization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ImpressionsDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<ImpressionsData>() {

    /**
     * selectName returns a key's position in this list, so the order must match the numbered
     * branches in fromJson. For example, "impressions" is at index 5 and is handled by branch 5.
     * Inserting a name here shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brand",
            "deviceTime",
            "profileID",
            "source",
            "platform",
            "impressions",
            "county",
            "city",
            "subscriptions",
            "loggedIn",
            "testGroup",
            "viewportSize",
            "visitID")

    /**
     * Shared by brand, profileId, source, platform, viewportSize and visitId in both directions.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "brand")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "deviceTime")

    private val listOfImpressionAdapter: JsonAdapter<List<Impression>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Impression::class.java),
                    emptySet(),
                    "impressions")

    /**
     * This resolves the same String type as stringAdapter, but its results are stored without a
     * null check. So county, city and testGroup accept an explicit JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "county")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
                    emptySet(),
                    "subscriptions")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "loggedIn")

    /**
     * Every local starts as null, meaning the key has not been seen yet. If a key repeats, the
     * later value overwrites the earlier one. Required keys are checked only after the whole
     * object has been read.
     */
    override fun fromJson(reader: JsonReader): ImpressionsData {
        var brand: String? = null
        var deviceTime: Long? = null
        var profileId: String? = null
        var source: String? = null
        var platform: String? = null
        var impressions: List<Impression>? = null
        var county: String? = null
        var city: String? = null
        var subscriptions: List<String>? = null
        var loggedIn: Boolean? = null
        var testGroup: String? = null
        var viewportSize: String? = null
        var visitId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in options. Any other result is that key's
            // index.
            when (reader.selectName(options)) {
                -1          -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be consumed as well as the name, so the reader is positioned
                    // at the next key.
                    reader.skipValue()
                }
                0           -> {
                    brand = stringAdapter.fromJson(reader)
                    // This rejects an explicit JSON null, which is reported as unexpectedNull and
                    // not as a missing key.
                    if (brand == null) {
                        throw Util.unexpectedNull("brand", "brand", reader)
                    }
                }
                1           -> {
                    deviceTime = longAdapter.fromJson(reader)
                    if (deviceTime == null) {
                        throw Util.unexpectedNull("deviceTime",
                                "deviceTime",
                                reader)
                    }
                }
                2           -> {
                    profileId = stringAdapter.fromJson(reader)
                    if (profileId == null) {
                        // The first argument is the Kotlin property name and the second is the
                        // JSON key, so the error names both profileId and profileID.
                        throw Util.unexpectedNull("profileId",
                                "profileID",
                                reader)
                    }
                }
                3           -> {
                    source = stringAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "source", reader)
                    }
                }
                4           -> {
                    platform = stringAdapter.fromJson(reader)
                    if (platform == null) {
                        throw Util.unexpectedNull("platform", "platform", reader)
                    }
                }
                5           -> {
                    impressions = listOfImpressionAdapter.fromJson(reader)
                    if (impressions == null) {
                        throw Util.unexpectedNull("impressions",
                                "impressions",
                                reader)
                    }
                }
                // With no check, an explicit null and an absent key both leave county null.
                6           -> county = nullableStringAdapter.fromJson(reader)
                7           -> city = nullableStringAdapter.fromJson(reader)
                8           -> {
                    subscriptions = listOfStringAdapter.fromJson(reader)
                    if (subscriptions == null) {
                        throw Util.unexpectedNull("subscriptions",
                                "subscriptions",
                                reader)
                    }
                }
                9           -> {
                    loggedIn = booleanAdapter.fromJson(reader)
                    if (loggedIn == null) {
                        throw Util.unexpectedNull("loggedIn", "loggedIn", reader)
                    }
                }
                10          -> testGroup = nullableStringAdapter.fromJson(reader)
                11          -> {
                    viewportSize = stringAdapter.fromJson(reader)
                    if (viewportSize == null) {
                        throw Util.unexpectedNull("viewportSize",
                                "viewportSize",
                                reader)
                    }
                }
                12          -> {
                    visitId = stringAdapter.fromJson(reader)
                    if (visitId == null) {
                        throw Util.unexpectedNull("visitId", "visitID", reader)
                    }
                }
            }
        }
        // endObject runs before the checks, so a missing key is reported only after the entire
        // object has been read.
        reader.endObject()
        // Checks run in this order and the first failure is thrown. For example, an object holding
        // only "brand" fails on deviceTime. county, city and testGroup are not checked and may
        // stay null.
        if (brand == null) {
            throw Util.missingProperty("brand", "brand", reader)
        }
        if (deviceTime == null) {
            throw Util.missingProperty("deviceTime", "deviceTime", reader)
        }
        if (profileId == null) {
            throw Util.missingProperty("profileId", "profileID", reader)
        }
        if (source == null) {
            throw Util.missingProperty("source", "source", reader)
        }
        if (platform == null) {
            throw Util.missingProperty("platform", "platform", reader)
        }
        if (impressions == null) {
            throw Util.missingProperty("impressions", "impressions", reader)
        }
        if (subscriptions == null) {
            throw Util.missingProperty("subscriptions", "subscriptions", reader)
        }
        if (loggedIn == null) {
            throw Util.missingProperty("loggedIn", "loggedIn", reader)
        }
        if (viewportSize == null) {
            throw Util.missingProperty("viewportSize",
                    "viewportSize",
                    reader)
        }
        if (visitId == null) {
            throw Util.missingProperty("visitId", "visitID", reader)
        }
        // At this point every required local has passed its null check, so each one can be passed
        // as a non-null argument.
        return ImpressionsData(
                brand = brand,
                deviceTime = deviceTime,
                profileId = profileId,
                source = source,
                platform = platform,
                impressions = impressions,
                county = county,
                city = city,
                subscriptions = subscriptions,
                loggedIn = loggedIn,
                testGroup = testGroup,
                viewportSize = viewportSize,
                visitId = visitId
        )
    }

    /**
     * A null value is rejected. To allow one, wrap this adapter with nullSafe(). Optional
     * properties are passed to the writer even when null, and the writer's serializeNulls setting
     * decides whether they appear.
     */
    override fun toJson(writer: JsonWriter, value: ImpressionsData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand")
        stringAdapter.toJson(writer, value.brand)
        writer.name("deviceTime")
        longAdapter.toJson(writer, value.deviceTime)
        // This writes the same key that options matches on input, so output read back in ends up
        // in profileId.
        writer.name("profileID")
        stringAdapter.toJson(writer, value.profileId)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("impressions")
        listOfImpressionAdapter.toJson(writer, value.impressions)
        writer.name("county")
        nullableStringAdapter.toJson(writer, value.county)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value.city)
        writer.name("subscriptions")
        listOfStringAdapter.toJson(writer, value.subscriptions)
        writer.name("loggedIn")
        booleanAdapter.toJson(writer, value.loggedIn)
        writer.name("testGroup")
        nullableStringAdapter.toJson(writer, value.testGroup)
        writer.name("viewportSize")
        stringAdapter.toJson(writer, value.viewportSize)
        // The uppercase key mirrors options index 12.
        writer.name("visitID")
        stringAdapter.toJson(writer, value.visitId)
        writer.endObject()
    }

    /**
     * Identifies this adapter by its target type in debugging output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(ImpressionsData)"
    }
}
