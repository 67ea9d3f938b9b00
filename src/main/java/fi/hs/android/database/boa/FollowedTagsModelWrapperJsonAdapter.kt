/*
 * Maps FollowedTagsModelWrapper to a JSON object whose single key, followedTags, holds the nested
 * tag object. fromJson passes that value to the FollowedTagsModel adapter obtained from Moshi and
 * builds the wrapper after the object closes. toJson writes the same key around the nested model.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FollowedTagsModelWrapperJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FollowedTagsModelWrapper>() {
  /**
   * The JSON name is followedTags while the Kotlin property is laneItem; both names appear in the
   * error calls below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("followedTags")

  private val followedTagsModelAdapter: JsonAdapter<FollowedTagsModel> =
      moshi.adapter<FollowedTagsModel>(FollowedTagsModel::class.java, emptySet(), "laneItem")

  override fun fromJson(reader: JsonReader): FollowedTagsModelWrapper {
    var laneItem: FollowedTagsModel? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> laneItem = followedTagsModelAdapter.fromJson(reader) ?: throw
            // An explicit null for followedTags throws here, not at construction.
            Util.unexpectedNull("laneItem", "followedTags", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A wrapper object without followedTags, such as {}, throws missingProperty here.
    return FollowedTagsModelWrapper(
        laneItem = laneItem ?: throw Util.missingProperty("laneItem", "followedTags", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FollowedTagsModelWrapper?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("followedTags")
    // Writes under followedTags, not laneItem, so the output matches what fromJson expects.
    followedTagsModelAdapter.toJson(writer, value_.laneItem)
    writer.endObject()
  }

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("FollowedTagsModelWrapper").append(')')
    }
}
