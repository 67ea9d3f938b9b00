/*
 * Converts LinkPage to and from a JSON object with six keys, reading each value through a Moshi
 * adapter chosen by its type. The required strings name, id and url share one non-null adapter,
 * while description and splitTestVariant share a nullable one. fromJson collects the values in any
 * order and records in a bitmask whether topBarWidgets appeared. That mask decides between the
 * plain constructor and the cached defaulting constructor. toJson writes all six properties in a
 * fixed order.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import fi.hs.android.common.api.config.RemoteConfig
import java.lang.reflect.Constructor

internal class LinkPageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkPage>() {
    /**
     * selectName returns an index in this order, which must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "description",
            "id", "topBarWidgets", "splitTestVariant", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "name")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "description")

    private val listOfTopBarWidgetAdapter: JsonAdapter<List<RemoteConfig.Page.TopBarWidget>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            RemoteConfig.Page.TopBarWidget::class.java), emptySet(), "topBarWidgets")

    @Volatile
    private var constructorRef: Constructor<LinkPage>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LinkPage)"

    override fun fromJson(reader: JsonReader): LinkPage {
        var name: String? = null
        var description: String? = null
        var id: String? = null
        var topBarWidgets: List<RemoteConfig.Page.TopBarWidget>? = null
        var splitTestVariant: String? = null
        var url: String? = null
        // A cleared bit 8 marks that the defaulted "topBarWidgets" property was present
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                // description and splitTestVariant accept an explicit null, and an absent key
                // leaves them null without any error.
                1 -> description = nullableStringAdapter.fromJson(reader)
                // name, id and url throw at once on an explicit null, but when a key is absent
                // they throw only after the object is fully read.
                2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                3 -> {
                    topBarWidgets = listOfTopBarWidgetAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("topBarWidgets", "topBarWidgets", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> splitTestVariant = nullableStringAdapter.fromJson(reader)
                5 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Bit 8 belongs to the fourth parameter, topBarWidgets, and is cleared only after a
        // non-null list was stored, so the cast in this branch holds.
        if (mask0 == 8.inv()) {
            return LinkPage(
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    description = description,
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    topBarWidgets = topBarWidgets as List<RemoteConfig.Page.TopBarWidget>,
                    splitTestVariant = splitTestVariant,
                    url = url ?: throw Util.missingProperty("url", "url", reader)
            )
        } else {
            // "topBarWidgets" was absent, so the defaulting constructor fills it in
            val localConstructor: Constructor<LinkPage> = this.constructorRef
                    ?: LinkPage::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, List::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // For the input {"name":"A","id":"x","url":"u"}, mask0 stays -1, so the constructor
            // ignores the null topBarWidgets argument and uses the empty-list default; parameters
            // without defaults are taken as given.
            return localConstructor.newInstance(
                    name ?: throw Util.missingProperty("name", "name", reader),
                    description,
                    id ?: throw Util.missingProperty("id", "id", reader),
                    topBarWidgets,
                    splitTestVariant,
                    url ?: throw Util.missingProperty("url", "url", reader),
                    mask0,
                    null
            )
        }
    }

    /**
     * topBarWidgets is written even when it is empty, so reading the output back takes the
     * plain-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value: LinkPage?) {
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
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
