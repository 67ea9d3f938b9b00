/*
 * Converts between JSON objects and VideoModel using Moshi. fromJson walks the object's names,
 * hands each value to a per-type adapter, and clears one bit in a mask for each of the five names
 * it reads. If every name was read, it calls the constructor directly. Otherwise it passes the
 * mask to the synthetic defaults constructor, which it finds by reflection and caches in
 * constructorRef. toJson writes all five names in a fixed order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoModelJsonAdapter(moshi: Moshi) : JsonAdapter<VideoModel>() {
  /**
   * The position of each name is the index that selectName returns: id 0 up to url 4. The when
   * branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "crossbowId", "thumbnail", 
      "title", "url")

  /**
   * The non-null String adapter serves only id. The last argument only names the property in
   * Moshi's messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), 
      "id")

  /**
   * One nullable String adapter is shared by crossbowId, title and url.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "crossbowId")

  private val nullableBoaPictureModelAdapter: JsonAdapter<BoaPictureModel?> =
      moshi.adapter(BoaPictureModel::class.java, emptySet(), "thumbnail")

  /**
   * The reflective constructor is found on the first partial object and reused after that.
   * Volatile makes the cached reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<VideoModel>? = null

  override fun fromJson(reader: JsonReader): VideoModel {
    var id: String? = null
    var crossbowId: String? = null
    var thumbnail: BoaPictureModel? = null
    var title: String? = null
    var url: String? = null
    // The mask starts with all bits set, and each name read clears its bit. For example,
    // {"id":"a","title":"t"} clears bits 0 and 3, giving 0xfffffff6. This leaves bits 1, 2 and 4
    // set, for crossbowId, thumbnail and url.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader)
          // An explicit JSON null for id is rejected here. An absent id is not checked in this
          // method; it only leaves bit 0 set.
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          crossbowId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          thumbnail = nullableBoaPictureModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // This value is -1 with the low five bits cleared, so it is reached only when all five names
    // appeared.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      VideoModel(
        id = id as String,
        crossbowId = crossbowId,
        thumbnail = thumbnail,
        title = title,
        url = url
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<VideoModel> = this.constructorRef ?:
          VideoModel::class.java.getDeclaredConstructor(String::class.java, 
          String::class.java, BoaPictureModel::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask tells the synthetic constructor which arguments to replace with their declared
      // defaults. The trailing null fills the marker parameter that the constructor requires.
      localConstructor.newInstance(
        id,
        crossbowId,
        thumbnail,
        title,
        url,
        mask0,
        null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null. Callers that need nulls must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: VideoModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("crossbowId")
    nullableStringAdapter.toJson(writer, value.crossbowId)
    writer.name("thumbnail")
    nullableBoaPictureModelAdapter.toJson(writer, value.thumbnail)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("VideoModel").append(')') }
}
