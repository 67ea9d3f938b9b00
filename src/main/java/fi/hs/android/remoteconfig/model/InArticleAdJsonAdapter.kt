/*
 * Converts InArticleAd to and from a JSON object with the keys config, position, visibleIn and
 * visibleIfSubscribed, reading each value through an adapter obtained from Moshi at construction.
 * fromJson reads the keys in any order and records in a bitmask which defaulted keys appeared.
 * When both appeared it builds the object with the plain constructor; otherwise it uses a
 * defaulting constructor found by reflection and cached in constructorRef. toJson writes all four
 * keys in a fixed order.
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

internal class InArticleAdJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InArticleAd>() {
    /**
     * selectName returns an index in this order, so the order must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("config", "position",
            "visibleIn", "visibleIfSubscribed")

    private val adConfigAdapter: JsonAdapter<AdConfig> = moshi.adapter(AdConfig::class.java,
            emptySet(), "config")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "position")

    private val setOfArticleOriginAdapter: JsonAdapter<Set<RemoteConfig.Ads.ArticleOrigin>> =
            moshi.adapter(Types.newParameterizedType(Set::class.java,
            RemoteConfig.Ads.ArticleOrigin::class.java), emptySet(), "visibleIn")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "visibleIfSubscribed")

    @Volatile
    private var constructorRef: Constructor<InArticleAd>? = null

    override fun toString(): String = "GeneratedJsonAdapter(InArticleAd)"

    override fun fromJson(reader: JsonReader): InArticleAd {
        var config: AdConfig? = null
        var position: Int? = null
        var visibleIn: Set<RemoteConfig.Ads.ArticleOrigin>? = null
        // Starts as false rather than null; when the key is absent its bit 8 stays set, so the
        // defaulting constructor receives this value but uses the declared default instead.
        var visibleIfSubscribed: Boolean? = false
        // A cleared bit marks a defaulted property that was present: 4 = visibleIn, 8 = visibleIfSubscribed
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected at once, while an absent key is reported only
                // after the whole object is read.
                0 -> config = adConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("config",
                        "config", reader)
                1 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
                        "position", reader)
                2 -> {
                    visibleIn = setOfArticleOriginAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleIn",
                            "visibleIn", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    visibleIfSubscribed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibleIfSubscribed",
                            "visibleIfSubscribed", reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both defaulted keys being present clears bits 4 and 8 from -1, giving exactly 12.inv(),
        // which is -13; with only visibleIn present the mask is -5, so the else branch is taken.
        if (mask0 == 12.inv()) {
            // The casts below hold because each defaulted bit is cleared only after a non-null
            // value was stored; config and position still throw if their keys never appeared.
            return InArticleAd(
                    config = config ?: throw Util.missingProperty("config", "config", reader),
                    position = position ?: throw Util.missingProperty("position", "position", reader),
                    visibleIn = visibleIn as Set<RemoteConfig.Ads.ArticleOrigin>,
                    visibleIfSubscribed = visibleIfSubscribed as Boolean
            )
        } else {
            // Some properties were absent, so the defaulting constructor fills them in
            val localConstructor: Constructor<InArticleAd> = this.constructorRef
                    ?: InArticleAd::class.java.getDeclaredConstructor(AdConfig::class.java,
                    Int::class.javaPrimitiveType, Set::class.java, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The trailing mask tells the constructor which defaulted parameters to replace, and
            // the final null fills the marker parameter that only sets this constructor's
            // signature apart.
            return localConstructor.newInstance(
                    config ?: throw Util.missingProperty("config", "config", reader),
                    position ?: throw Util.missingProperty("position", "position", reader),
                    visibleIn,
                    visibleIfSubscribed,
                    mask0,
                    null
            )
        }
    }

    /**
     * Every property is written, including ones equal to their defaults, so reading the output
     * back takes the plain-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value: InArticleAd?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("config")
        adConfigAdapter.toJson(writer, value.config)
        writer.name("position")
        intAdapter.toJson(writer, value.position)
        writer.name("visibleIn")
        setOfArticleOriginAdapter.toJson(writer, value.visibleIn)
        writer.name("visibleIfSubscribed")
        booleanAdapter.toJson(writer, value.visibleIfSubscribed)
        writer.endObject()
    }
}
