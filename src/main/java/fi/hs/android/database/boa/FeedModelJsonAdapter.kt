/*
 * Converts FeedModel to and from a JSON object with five fields, of which only laneItems is
 * required. fromJson matches each name against the options table and hands the value to the
 * per-field adapter that Moshi supplied in the constructor. It constructs FeedModel once the
 * object ends; nullable fields that are absent or null stay null. toJson writes all five names in
 * fixed order and passes null values to the nullable adapters.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FeedModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FeedModel>() {
  /**
   * Position sets the selectName index, from 0 for analyticsMetadata through 4 for next.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("analyticsMetadata", "adMetadata", "laneItems", "sectionTheme", "next")

  private val nullableAnalyticsMetadataModelAdapter: JsonAdapter<AnalyticsMetadataModel?> =
      moshi.adapter<AnalyticsMetadataModel?>(AnalyticsMetadataModel::class.java, emptySet(),
      "analyticsMetadata")

  private val nullableAdMetadataModelAdapter: JsonAdapter<AdMetadataModel?> =
      moshi.adapter<AdMetadataModel?>(AdMetadataModel::class.java, emptySet(), "adMetadata")

  /**
   * laneItems is the only field with a non-null adapter, matching its non-null constructor
   * parameter.
   */
  private val listOfLaneItemWrapperAdapter: JsonAdapter<List<LaneItemWrapper>> =
      moshi.adapter<List<LaneItemWrapper>>(Types.newParameterizedType(List::class.java,
      LaneItemWrapper::class.java), emptySet(), "laneItems")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "sectionTheme")

  /**
   * javaObjectType selects the boxed Integer, so a JSON null can be held as Int?.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "next")

  override fun fromJson(reader: JsonReader): FeedModel {
    var analyticsMetadata: AnalyticsMetadataModel? = null
    var adMetadata: AdMetadataModel? = null
    var laneItems: List<LaneItemWrapper>? = null
    var sectionTheme: String? = null
    var next: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nullable fields accept an explicit JSON null without throwing. A later duplicate
        // name replaces the earlier value.
        0 -> analyticsMetadata = nullableAnalyticsMetadataModelAdapter.fromJson(reader)
        1 -> adMetadata = nullableAdMetadataModelAdapter.fromJson(reader)
        // laneItems is the one field that rejects an explicit null. An empty array passes and
        // becomes an empty list.
        2 -> laneItems = listOfLaneItemWrapperAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("laneItems", "laneItems", reader)
        3 -> sectionTheme = nullableStringAdapter.fromJson(reader)
        4 -> next = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and then skipValue discard both halves of an unrecognised entry, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Constructing FeedModel also evaluates its items property from laneItems at this point.
    return FeedModel(
        analyticsMetadata = analyticsMetadata,
        adMetadata = adMetadata,
        laneItems = laneItems ?: throw Util.missingProperty("laneItems", "laneItems", reader),
        sectionTheme = sectionTheme,
        next = next
    )
  }

  override fun toJson(writer: JsonWriter, value_: FeedModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("analyticsMetadata")
    nullableAnalyticsMetadataModelAdapter.toJson(writer, value_.analyticsMetadata)
    writer.name("adMetadata")
    nullableAdMetadataModelAdapter.toJson(writer, value_.adMetadata)
    writer.name("laneItems")
    listOfLaneItemWrapperAdapter.toJson(writer, value_.laneItems)
    writer.name("sectionTheme")
    nullableStringAdapter.toJson(writer, value_.sectionTheme)
    writer.name("next")
    nullableIntAdapter.toJson(writer, value_.next)
    writer.endObject()
  }

  /**
   * 35 is only a StringBuilder capacity hint; the result is GeneratedJsonAdapter(FeedModel).
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("FeedModel").append(')')
    }
}
