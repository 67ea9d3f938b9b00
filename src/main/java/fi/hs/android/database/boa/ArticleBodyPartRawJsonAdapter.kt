/*
 * Converts article body parts between JSON and ArticleBodyPartRaw objects with the Moshi streaming
 * reader and writer. Reading matches each JSON key against a fixed name table and sends its value
 * to a typed child adapter. The child adapters are fields shared by all properties of the same
 * type. Nested parts come back in through a list adapter of the same element type, so a part can
 * hold further parts. Writing emits the same keys in table order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Only "type" is required; every other property may be missing or null in both directions.
 */
class ArticleBodyPartRawJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleBodyPartRaw>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this order. Reordering or inserting a name means renumbering those branches
   * to match.
   */
  @JvmField
  val options: JsonReader.Options = JsonReader.Options.of("type", "content", "crumbs",
      "title", "body", "img", "video", "alignment", "src", "width", "height", "level", "quoteType",
      "listContent", "listType", "iframeUrl", "text", "label")

  @JvmField
  val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * One instance serves all nullable string properties, from content through label.
   */
  @JvmField
  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content")

  @JvmField
  val nullableListOfCrumbModelAdapter: JsonAdapter<List<CrumbModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CrumbModel::class.java),
      emptySet(), "crumbs")

  /**
   * Used for both body and listContent, so nested parts are parsed by an adapter for this same
   * element type.
   */
  @JvmField
  val nullableListOfArticleBodyPartRawAdapter:
      JsonAdapter<List<ArticleBodyPartRaw>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ArticleBodyPartRaw::class.java),
      emptySet(), "body")

  @JvmField
  val nullableBoaPictureModelAdapter: JsonAdapter<BoaPictureModel?> =
      moshi.adapter(BoaPictureModel::class.java, emptySet(), "img")

  @JvmField
  val nullableVideoModelAdapter: JsonAdapter<VideoModel?> =
      moshi.adapter(VideoModel::class.java, emptySet(), "video")

  /**
   * javaObjectType asks for the boxed Integer adapter so that JSON null maps to a Kotlin null;
   * width, height and level share it.
   */
  @JvmField
  val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "width")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ArticleBodyPartRaw").append(')') }

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): ArticleBodyPartRaw {
    var type: String? = null
    var content: String? = null
    var crumbs: List<CrumbModel>? = null
    var title: String? = null
    var body: List<ArticleBodyPartRaw>? = null
    var img: BoaPictureModel? = null
    var video: VideoModel? = null
    var alignment: String? = null
    var src: String? = null
    var width: Int? = null
    var height: Int? = null
    var level: Int? = null
    var quoteType: String? = null
    var listContent: List<ArticleBodyPartRaw>? = null
    var listType: String? = null
    var iframeUrl: String? = null
    var text: String? = null
    var label: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        // An explicit JSON null for "type" fails here with unexpectedNull. A missing key instead
        // fails after the loop with missingProperty.
        0 -> type = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("type", "type", reader)
        1 -> content = nullableStringAdapter.fromJson(reader)
        2 -> crumbs = nullableListOfCrumbModelAdapter.fromJson(reader)
        3 -> title = nullableStringAdapter.fromJson(reader)
        4 -> body = nullableListOfArticleBodyPartRawAdapter.fromJson(reader)
        5 -> img = nullableBoaPictureModelAdapter.fromJson(reader)
        6 -> video = nullableVideoModelAdapter.fromJson(reader)
        7 -> alignment = nullableStringAdapter.fromJson(reader)
        8 -> src = nullableStringAdapter.fromJson(reader)
        9 -> width = nullableIntAdapter.fromJson(reader)
        10 -> height = nullableIntAdapter.fromJson(reader)
        11 -> level = nullableIntAdapter.fromJson(reader)
        12 -> quoteType = nullableStringAdapter.fromJson(reader)
        13 -> listContent = nullableListOfArticleBodyPartRawAdapter.fromJson(reader)
        14 -> listType = nullableStringAdapter.fromJson(reader)
        15 -> iframeUrl = nullableStringAdapter.fromJson(reader)
        16 -> text = nullableStringAdapter.fromJson(reader)
        17 -> label = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching here with type still null means the key never appeared in the object.
    return ArticleBodyPartRaw(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        content = content,
        crumbs = crumbs,
        title = title,
        body = body,
        img = img,
        video = video,
        alignment = alignment,
        src = src,
        width = width,
        height = height,
        level = level,
        quoteType = quoteType,
        listContent = listContent,
        listType = listType,
        iframeUrl = iframeUrl,
        text = text,
        label = label
    )
  }

  /**
   * A null part is rejected instead of written as JSON null, so callers wanting that must wrap the
   * adapter with nullSafe. Every property is written, including null ones. Whether those nulls
   * reach the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ArticleBodyPartRaw?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.name("crumbs")
    nullableListOfCrumbModelAdapter.toJson(writer, value.crumbs)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("body")
    nullableListOfArticleBodyPartRawAdapter.toJson(writer, value.body)
    writer.name("img")
    nullableBoaPictureModelAdapter.toJson(writer, value.img)
    writer.name("video")
    nullableVideoModelAdapter.toJson(writer, value.video)
    writer.name("alignment")
    nullableStringAdapter.toJson(writer, value.alignment)
    writer.name("src")
    nullableStringAdapter.toJson(writer, value.src)
    writer.name("width")
    nullableIntAdapter.toJson(writer, value.width)
    writer.name("height")
    nullableIntAdapter.toJson(writer, value.height)
    writer.name("level")
    nullableIntAdapter.toJson(writer, value.level)
    writer.name("quoteType")
    nullableStringAdapter.toJson(writer, value.quoteType)
    writer.name("listContent")
    nullableListOfArticleBodyPartRawAdapter.toJson(writer, value.listContent)
    writer.name("listType")
    nullableStringAdapter.toJson(writer, value.listType)
    writer.name("iframeUrl")
    nullableStringAdapter.toJson(writer, value.iframeUrl)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("label")
    nullableStringAdapter.toJson(writer, value.label)
    writer.endObject()
  }
}
