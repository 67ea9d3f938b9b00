/*
 * Reads and writes a CrumbModel as a JSON object with six keys: content, href, type, marks,
 * assetId and tagId. fromJson collects each value into a local and skips unknown keys. It then
 * builds the model with the plain constructor, or, when marks is absent, with a reflective
 * constructor that takes a bitmask of defaulted parameters. toJson writes the same six keys in a
 * fixed order. The per-type adapters come from the Moshi instance passed in, and the looked-up
 * constructor is cached across calls.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CrumbModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CrumbModel>() {
  /**
   * selectName returns the index of a matched key in this list, so this order must match the when
   * branches in fromJson; an unmatched key returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "href", "type",
      "marks", "assetId", "tagId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "href")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "marks")

  /**
   * Looked up on the first object that lacks marks and reused after that; two threads may both do
   * the lookup, which only repeats the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<CrumbModel>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(CrumbModel)"

  override fun fromJson(reader: JsonReader): CrumbModel? {
    var content: String? = null
    var href: String? = null
    var type: String? = null
    var marks: List<String>? = null
    var assetId: String? = null
    var tagId: String? = null
    // Each cleared bit marks a parameter with a default value that was read from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                "content", reader)
        }
        1 -> {
            href = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
            type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                reader)
        }
        3 -> {
            marks = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marks",
                "marks", reader)
            // Bit 3 stands for marks, the fourth constructor parameter; clearing it from -1 leaves
            // -9, the value the check after endObject compares against.
            mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
            assetId = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
            tagId = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when marks was read, so the cast below holds because branch 3 stores a non-null
    // list before it clears the bit.
    if (mask0 == (1 shl 3).inv()) {
      return CrumbModel(
          content = content ?: throw Util.missingProperty("content", "content", reader),
          href = href,
          type = type ?: throw Util.missingProperty("type", "type", reader),
          marks = marks as List<String>,
          assetId = assetId,
          tagId = tagId
      )
    } else {
      // Missing "marks" falls back to its default through the synthetic constructor.
      val localConstructor: Constructor<CrumbModel> = this.constructorRef
          ?: CrumbModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, List::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // With marks absent, mask0 is still -1, so bit 3 tells the constructor to supply its default
      // for marks and ignore the null marks argument; the trailing null fills the marker
      // parameter.
      return localConstructor.newInstance(
          content ?: throw Util.missingProperty("content", "content", reader),
          href,
          type ?: throw Util.missingProperty("type", "type", reader),
          marks,
          assetId,
          tagId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: CrumbModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("href")
    nullableStringAdapter.toJson(writer, value.href)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("marks")
    listOfStringAdapter.toJson(writer, value.marks)
    writer.name("assetId")
    nullableStringAdapter.toJson(writer, value.assetId)
    writer.name("tagId")
    nullableStringAdapter.toJson(writer, value.tagId)
    writer.endObject()
  }
}
