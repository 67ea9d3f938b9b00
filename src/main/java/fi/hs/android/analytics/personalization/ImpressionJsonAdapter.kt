/*
 * Converts Impression to and from a JSON object, field by field. fromJson matches names against a
 * prebuilt options table, stores the values in nullable locals, and builds the object only after
 * the closing brace, so every required field must appear with a value. toJson writes all nine
 * fields in one fixed order. The four delegate adapters are taken from the Moshi instance at
 * construction and serve both directions.
 */
package fi.hs.android.analytics.personalization

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImpressionJsonAdapter(moshi: Moshi) : JsonAdapter<Impression>() {
    /**
     * selectName returns a name's index in this list, so this order fixes the branch numbers in
     * fromJson: 0 is articleID, 5 is click, 8 is personalized. A name not in the list gives -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("articleID", "deviceTime", "type", "position", "positionInGroup", "click", "timeOnScreen", "hasAccessToArticle", "personalized")

    /**
     * This one Long adapter serves articleId, deviceTime and timeOnScreen.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "articleId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "type")

    /**
     * Uses the boxed Integer type, whose Moshi adapter reads a JSON null as null, which the two
     * optional position fields need.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "position")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "click")

    /**
     * Each local starts as null, so after the loop a null means the name never appeared. A
     * required field whose adapter returns null fails at once with unexpectedNull, and an absent
     * one fails later with missingProperty. If a name repeats, the last value wins.
     */
    override fun fromJson(reader: JsonReader): Impression {
        var articleId: Long? = null
        var type: String? = null
        var deviceTime: Long? = null
        var position: Int? = null
        var positionInGroup: Int? = null
        var click: Boolean? = null
        var timeOnScreen: Long? = null
        var hasAccessToArticle: Boolean? = null
        var personalized: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> articleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "articleId",
                        "articleID",
                        reader
                    )
                1 -> deviceTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "deviceTime",
                        "deviceTime",
                        reader
                    )
                2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // There is no null check here, so a JSON null and an absent key both leave
                // position null.
                3 -> position = nullableIntAdapter.fromJson(reader)
                4 -> positionInGroup = nullableIntAdapter.fromJson(reader)
                5 -> click = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("click", "click", reader)
                6 -> timeOnScreen = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeOnScreen",
                        "timeOnScreen",
                        reader
                    )
                7 -> hasAccessToArticle = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "hasAccessToArticle",
                        "hasAccessToArticle",
                        reader
                    )
                8 -> personalized = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "personalized",
                        "personalized",
                        reader
                    )
                -1 -> {
                    // Unknown names are consumed together with their values, so the reader stays
                    // on the next name; an extra field never fails the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closes the object before any missing-field check below, so those errors are raised only
        // after the whole object has been read.
        reader.endObject()

        // Example:
        // {"articleID":5,"deviceTime":1,"type":"x","click":false,"timeOnScreen":0,"hasAccessToArticle":true,"personalized":false}
        // gives an Impression with position and positionInGroup null. Dropping click from it
        // throws missingProperty for click.
        return Impression(
            articleId = articleId ?: throw Util.missingProperty("articleId", "articleID", reader),
            deviceTime = deviceTime ?: throw Util.missingProperty("deviceTime", "deviceTime", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            position = position,
            positionInGroup = positionInGroup,
            click = click ?: throw Util.missingProperty("click", "click", reader),
            timeOnScreen = timeOnScreen ?: throw Util.missingProperty("timeOnScreen", "timeOnScreen", reader),
            hasAccessToArticle = hasAccessToArticle
                ?: throw Util.missingProperty("hasAccessToArticle", "hasAccessToArticle", reader),
            personalized = personalized ?: throw Util.missingProperty("personalized", "personalized", reader),
        )
    }

    /**
     * Writes the position fields even when they are null, through the Integer adapter. Whether a
     * null pair appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Impression?) {
        val value = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("articleID")
        longAdapter.toJson(writer, value.articleId)
        writer.name("deviceTime")
        longAdapter.toJson(writer, value.deviceTime)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("position")
        nullableIntAdapter.toJson(writer, value.position)
        writer.name("positionInGroup")
        nullableIntAdapter.toJson(writer, value.positionInGroup)
        writer.name("click")
        booleanAdapter.toJson(writer, value.click)
        writer.name("timeOnScreen")
        longAdapter.toJson(writer, value.timeOnScreen)
        writer.name("hasAccessToArticle")
        booleanAdapter.toJson(writer, value.hasAccessToArticle)
        writer.name("personalized")
        booleanAdapter.toJson(writer, value.personalized)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Impression)"

}
