/*
 * Converts PageView objects to and from JSON with Moshi, mapping each JSON key to one property
 * through a fixed name table. fromJson walks the object once, collects each recognised key into a
 * local variable and skips the rest, then builds the PageView, failing if any required field was
 * null or absent. toJson writes all twenty keys in the same order as the table, using the JSON
 * spellings such as profileID and visitID rather than the property names. The typed delegate
 * adapters are created once in the constructor and shared by both directions.
 */
package fi.hs.android.analytics.personalization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PageViewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageView>() {
    /**
     * Order matters: selectName returns the index of the matched key in this table, and the when
     * branches in fromJson depend on these exact positions, so inserting a name means renumbering
     * every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "brand",
        "profileID",
        "source",
        "platform",
        "deviceTime",
        "articleID",
        "nodeId",
        "tagId",
        "url",
        "hasAccessToArticle",
        "referrer",
        "resourceType",
        "county",
        "city",
        "testGroup",
        "subscriptions",
        "loggedIn",
        "viewportSize",
        "visitID",
        "consent",
    )

    /**
     * There is one delegate per value type; the name argument only labels the field when Moshi
     * reports a lookup problem, so it need not match every field that uses the adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "brand")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "deviceTime")
    /**
     * javaObjectType selects the boxed Long, so this adapter can yield null for optional ids; the
     * primitive Long adapter above serves only the required deviceTime.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "articleId")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasAccessToArticle")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "resourceType")
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "subscriptions")

    /**
     * Required fields are checked twice: a JSON null throws unexpectedNull while reading, and a
     * key that never appears throws missingProperty once the object ends. Optional fields simply
     * stay null. If a key repeats, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): PageView {
        var brand: String? = null
        var profileId: String? = null
        var source: String? = null
        var platform: String? = null
        var deviceTime: Long? = null
        var articleId: Long? = null
        var nodeId: Long? = null
        var tagId: Long? = null
        var url: String? = null
        var hasAccessToArticle: Boolean? = null
        var referrer: String? = null
        var resourceType: String? = null
        var county: String? = null
        var city: String? = null
        var testGroup: String? = null
        var subscriptions: List<String>? = null
        var loggedIn: Boolean? = null
        var viewportSize: String? = null
        var visitId: String? = null
        var consent: List<String>? = null
        reader.beginObject()
        // selectName matches the key against the precomputed options and returns its table index,
        // or -1; for example, the key profileID yields 1 and its value is stored in profileId.
        while (reader.hasNext()) when (reader.selectName(options)) {
            0 -> brand = stringAdapter.fromJson(reader)?.toString() ?: throw Util.unexpectedNull("brand", "brand", reader)
            1 -> profileId = stringAdapter.fromJson(reader)?.toString() ?: throw Util.unexpectedNull("profileId", "profileID", reader)
            2 -> source = stringAdapter.fromJson(reader)?.toString() ?: throw Util.unexpectedNull("source", "source", reader)
            3 -> platform = stringAdapter.fromJson(reader)?.toString() ?: throw Util.unexpectedNull("platform", "platform", reader)
            4 -> deviceTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceTime", "deviceTime", reader)
            // Optional ids accept JSON null and leave the variable null, the same result as when
            // the key is absent.
            5 -> articleId = nullableLongAdapter.fromJson(reader)
            6 -> nodeId = nullableLongAdapter.fromJson(reader)
            7 -> tagId = nullableLongAdapter.fromJson(reader)
            8 -> url = stringAdapter.fromJson(reader)?.toString() ?: throw Util.unexpectedNull("url", "url", reader)
            9 -> hasAccessToArticle = nullableBooleanAdapter.fromJson(reader)
            10 -> referrer = stringAdapter.fromJson(reader)?.toString() ?: throw Util.unexpectedNull("referrer", "referrer", reader)
            11 -> resourceType = nullableStringAdapter.fromJson(reader)?.toString()
            12 -> county = nullableStringAdapter.fromJson(reader)
            13 -> city = nullableStringAdapter.fromJson(reader)?.toString()
            14 -> testGroup = nullableStringAdapter.fromJson(reader)?.toString()
            15 -> subscriptions = nullableListOfStringAdapter.fromJson(reader)
            16 -> loggedIn = nullableBooleanAdapter.fromJson(reader)
            17 -> viewportSize = nullableStringAdapter.fromJson(reader)?.toString()
            18 -> visitId = nullableStringAdapter.fromJson(reader)?.toString()
            19 -> consent = nullableListOfStringAdapter.fromJson(reader)
            -1 -> {
                // Both the name and the value of an unknown key are skipped, so extra fields do
                // not abort parsing.
                reader.skipName()
                reader.skipValue()
            }
        }
        // Required fields are validated only after endObject, so a missing one is reported after
        // the whole object has been consumed.
        reader.endObject()
        return PageView(
            brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
            profileId = profileId ?: throw Util.missingProperty("profileId", "profileID", reader),
            source = source ?: throw Util.missingProperty("source", "source", reader),
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            deviceTime = deviceTime ?: throw Util.missingProperty("deviceTime", "deviceTime", reader),
            articleId = articleId,
            nodeId = nodeId,
            tagId = tagId,
            url = url ?: throw Util.missingProperty("url", "url", reader),
            hasAccessToArticle = hasAccessToArticle,
            referrer = referrer ?: throw Util.missingProperty("referrer", "referrer", reader),
            resourceType = resourceType,
            county = county,
            city = city,
            testGroup = testGroup,
            subscriptions = subscriptions,
            loggedIn = loggedIn,
            viewportSize = viewportSize,
            visitId = visitId,
            consent = consent,
        )
    }

    /**
     * The value itself must be non-null; nullable PageView values need the adapter wrapped with
     * nullSafe. For optional fields, a null is written as a JSON null, which Moshi drops together
     * with its name unless the writer serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value_: PageView?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("profileID")
        stringAdapter.toJson(writer, value_.profileId)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("deviceTime")
        longAdapter.toJson(writer, value_.deviceTime)
        // The JSON key is articleID while the property is articleId; reading and writing must use
        // the same spelling as the options table.
        writer.name("articleID")
        nullableLongAdapter.toJson(writer, value_.articleId)
        writer.name("nodeId")
        nullableLongAdapter.toJson(writer, value_.nodeId)
        writer.name("tagId")
        nullableLongAdapter.toJson(writer, value_.tagId)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("hasAccessToArticle")
        nullableBooleanAdapter.toJson(writer, value_.hasAccessToArticle)
        writer.name("referrer")
        stringAdapter.toJson(writer, value_.referrer)
        writer.name("resourceType")
        nullableStringAdapter.toJson(writer, value_.resourceType)
        writer.name("county")
        nullableStringAdapter.toJson(writer, value_.county)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("testGroup")
        nullableStringAdapter.toJson(writer, value_.testGroup)
        writer.name("subscriptions")
        nullableListOfStringAdapter.toJson(writer, value_.subscriptions)
        writer.name("loggedIn")
        nullableBooleanAdapter.toJson(writer, value_.loggedIn)
        writer.name("viewportSize")
        nullableStringAdapter.toJson(writer, value_.viewportSize)
        writer.name("visitID")
        nullableStringAdapter.toJson(writer, value_.visitId)
        writer.name("consent")
        nullableListOfStringAdapter.toJson(writer, value_.consent)
        writer.endObject()
    }

    /**
     * A capacity of 31 fits the 30 characters of GeneratedJsonAdapter(PageView).
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PageView").append(')')
    }
}
