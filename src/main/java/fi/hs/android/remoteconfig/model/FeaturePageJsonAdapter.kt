/*
 * Converts a FeaturePage to and from a JSON object with six keys, read in any order; other keys
 * are skipped along with their values. name, id and featureType are required, and a null value or
 * a missing key for any of them throws JsonDataException. description and splitTestVariant accept
 * null and are null when absent. topBarWidgets becomes an empty list when absent but throws on an
 * explicit null.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import fi.hs.android.common.api.config.RemoteConfig

class FeaturePageJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturePage>() {

    /**
     * The key order must match the when branches in fromJson, from index 0 for name through index
     * 5 for featureType.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "description", "id", "topBarWidgets", "splitTestVariant", "featureType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "description")

    private val listOfTopBarWidgetAdapter: JsonAdapter<List<RemoteConfig.Page.TopBarWidget>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, RemoteConfig.Page.TopBarWidget::class.java), emptySet(), "topBarWidgets"
    )

    private val featureTypeAdapter: JsonAdapter<RemoteConfig.Page.FeatureType> =
        moshi.adapter(RemoteConfig.Page.FeatureType::class.java, emptySet(), "featureType")

    override fun toString(): String = "GeneratedJsonAdapter(FeaturePage)"

    override fun fromJson(reader: JsonReader): FeaturePage {
        var name: String? = null
        var description: String? = null
        var id: String? = null
        var topBarWidgets: List<RemoteConfig.Page.TopBarWidget>? = null
        var splitTestVariant: String? = null
        var featureType: RemoteConfig.Page.FeatureType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For the default
            // {"type":"feature","name":"Kirjasto","id":"library","featureType":"library"}, type
            // gets -1 and is skipped. The page comes out with a null description, a null
            // splitTestVariant and no top bar widgets.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                3 -> topBarWidgets = listOfTopBarWidgetAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("topBarWidgets", "topBarWidgets", reader)
                4 -> splitTestVariant = nullableStringAdapter.fromJson(reader)
                5 -> featureType = featureTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("featureType", "featureType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The required-key checks run only after endObject, so a missing key is reported once the
        // whole object has been read; a repeated key keeps its last value.
        return FeaturePage(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            description = description,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            topBarWidgets = topBarWidgets ?: emptyList(),
            splitTestVariant = splitTestVariant,
            featureType = featureType ?: throw Util.missingProperty("featureType", "featureType", reader),
        )
    }

    /**
     * All six keys are written in constructor order; with the writer's serializeNulls off, Moshi
     * drops any key whose value is null, such as an unset description.
     */
    override fun toJson(writer: JsonWriter, value: FeaturePage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("topBarWidgets")
        listOfTopBarWidgetAdapter.toJson(writer, value.topBarWidgets)
        writer.name("splitTestVariant")
        nullableStringAdapter.toJson(writer, value.splitTestVariant)
        writer.name("featureType")
        featureTypeAdapter.toJson(writer, value.featureType)
        writer.endObject()
    }
}
