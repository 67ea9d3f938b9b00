/*
 * Maps SectionItem to a JSON object with laneItem and article, passing each value to the adapter
 * Moshi supplies for LaneItemWrapper or ArticleModel. Both keys are required. Parsing collects
 * them in any order and builds SectionItem once the object ends.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("StringLiteralDuplication")
class SectionItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<SectionItem>() {
    val options: JsonReader.Options = JsonReader.Options.of("laneItem", "article")
    val laneItemWrapperAdapter: JsonAdapter<LaneItemWrapper> =
        moshi.adapter(LaneItemWrapper::class.java, emptySet(), "laneItem")
    val articleModelAdapter: JsonAdapter<ArticleModel> =
        moshi.adapter(ArticleModel::class.java, emptySet(), "article")

    override fun fromJson(reader: JsonReader): SectionItem {
        reader.beginObject()
        var laneItem: LaneItemWrapper? = null
        var article: ArticleModel? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either key fails here with unexpectedNull, before any
                // remaining keys are read.
                0 -> laneItem = laneItemWrapperAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("laneItem", "laneItem", reader)
                1 -> article = articleModelAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("article", "article", reader)
                -1 -> {
                    // Unknown name, skip it and the value it references.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction runs SectionItem's teaser check. JSON whose laneItem does not decode to a
        // TeaserModelWrapper is therefore rejected here with IllegalStateException rather than a
        // Moshi error.
        return SectionItem(
            laneItem = laneItem ?: throw Util.missingProperty("laneItem", "laneItem", reader),
            article = article ?: throw Util.missingProperty("article", "article", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SectionItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("laneItem")
        // Only laneItem and article are written. teaser is rebuilt from laneItem when the object
        // is read back.
        laneItemWrapperAdapter.toJson(writer, value_.laneItem)
        writer.name("article")
        articleModelAdapter.toJson(writer, value_.article)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SectionItem").append(')')
    }
}
