/*
 * Converts a WebViewPage to and from a JSON object with six keys. fromJson gathers each key into a
 * nullable local, then builds the page. It requires name, id and url to be present and non-null.
 * It lets description and splitTestVariant be null or absent, and uses an empty list when
 * topBarWidgets is absent. toJson writes the six keys in a fixed order, and Moshi serialises the
 * widget list with whatever adapter it supplies for TopBarWidget.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import fi.hs.android.common.api.config.RemoteConfig

class WebViewPageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WebViewPage>() {
  /**
   * The position of each key is the index that fromJson's when matches, from 0 for name to 5 for
   * url.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "description",
      "id", "topBarWidgets", "splitTestVariant", "url")

  /**
   * This single adapter serves name, id and url. The "name" argument only labels it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * This adapter is shared by description and splitTestVariant, both of which accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "description")

  /**
   * The parameterised type is needed because List::class alone carries no element type to look up
   * an adapter for.
   */
  private val listOfTopBarWidgetAdapter: JsonAdapter<List<RemoteConfig.Page.TopBarWidget>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      RemoteConfig.Page.TopBarWidget::class.java), emptySet(), "topBarWidgets")

  override fun fromJson(reader: JsonReader): WebViewPage {
    var name: String? = null
    var description: String? = null
    var id: String? = null
    var topBarWidgets: List<RemoteConfig.Page.TopBarWidget>? = null
    var splitTestVariant: String? = null
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        // A null description is kept as null and does not throw.
        1 -> description = nullableStringAdapter.fromJson(reader)
        2 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
            reader)
        // An explicit null throws here, even though an absent key later falls back to an empty
        // list.
        3 -> topBarWidgets = listOfTopBarWidgetAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("topBarWidgets", "topBarWidgets", reader)
        4 -> splitTestVariant = nullableStringAdapter.fromJson(reader)
        5 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"n","id":"i","url":"u"} yields null description and splitTestVariant
    // and empty topBarWidgets. Dropping "url" instead throws missingProperty.
    return WebViewPage(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        topBarWidgets = topBarWidgets ?: emptyList(),
        splitTestVariant = splitTestVariant,
        url = url ?: throw Util.missingProperty("url", "url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WebViewPage?) {
    // A null page is rejected rather than written as JSON null.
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

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WebViewPage").append(')') }
}
