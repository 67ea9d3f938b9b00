/*
 * Converts InArticleAds to and from a JSON object whose only recognised key is ads, a list that a
 * Moshi adapter for List of InArticleAd reads and writes. All other keys are skipped. When ads is
 * missing, fromJson builds the object through a defaulting constructor found by reflection and
 * cached in constructorRef, so the declared empty-list default applies.
 */
package fi.hs.android.remoteconfig.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class InArticleAdsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<InArticleAds>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ads")

    private val listOfInArticleAdAdapter: JsonAdapter<List<InArticleAd>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            InArticleAd::class.java), emptySet(), "ads")

    @Volatile
    private var constructorRef: Constructor<InArticleAds>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InArticleAds)"

    override fun fromJson(reader: JsonReader): InArticleAds {
        var ads: List<InArticleAd>? = null
        // A cleared bit 1 marks that the defaulted "ads" property was present
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null list is rejected, but an empty JSON array is accepted and
                    // gives an empty list.
                    ads = listOfInArticleAdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ads",
                            "ads", reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only a present ads key clears bit 1, giving exactly 1.inv(), which is -2; an input of {}
        // leaves -1 and takes the defaulting branch.
        if (mask0 == 1.inv()) {
            return InArticleAds(
                    ads = ads as List<InArticleAd>
            )
        } else {
            // "ads" was absent, so the defaulting constructor fills it in
            val localConstructor: Constructor<InArticleAds> = this.constructorRef
                    ?: InArticleAds::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // Here mask0 is -1, so bit 1 is set and the constructor ignores the null ads argument
            // in favour of the empty-list default.
            return localConstructor.newInstance(
                    ads,
                    mask0,
                    null
            )
        }
    }

    /**
     * The ads key is always written, even for an empty list.
     */
    override fun toJson(writer: JsonWriter, value: InArticleAds?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("ads")
        listOfInArticleAdAdapter.toJson(writer, value.ads)
        writer.endObject()
    }
}
