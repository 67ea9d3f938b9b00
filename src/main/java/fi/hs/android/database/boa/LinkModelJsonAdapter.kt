/*
 * Reads and writes LinkModel as a JSON object with Moshi, using delegate adapters taken from the
 * given Moshi instance for each property type. fromJson matches keys through options, skips
 * unknown keys, and rejects a null or missing id, date or mainHeader. A bit mask records whether
 * the defaulted picture and showPaywall appeared. If both did, the primary constructor is called;
 * otherwise the Kotlin synthetic defaults constructor is found by reflection, cached in
 * constructorRef, and fills in the absent ones. toJson writes all nine properties in a fixed
 * order.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class LinkModelJsonAdapter(moshi: Moshi) : JsonAdapter<LinkModel>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches 0 to 8 in fromJson; a name not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "date", "mainHeader", "storyLogo", "picture", "paidType", "showPaywall",
        "sectionName", "sectionTheme"
    )
    /**
     * Used for the non-null id and mainHeader, where a JSON null is turned into an unexpectedNull
     * exception by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "id"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(), "date"
    )
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "storyLogo"
    )
    private val nullableBoaPictureModelAdapter: JsonAdapter<BoaPictureModel?> =
        moshi.adapter(
            BoaPictureModel::class.java, emptySet(), "picture"
        )
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType, emptySet(),
            "showPaywall"
        )
    @Volatile
    private var constructorRef: Constructor<LinkModel>? = null
    override fun toString(): String {
        return buildString(53) {
            append("GeneratedJsonAdapter(")
            append("LinkModel")
            append(')')
        }
    }

    /**
     * Reads one JSON object, filling locals per key; a key seen twice keeps its last value. A JSON
     * null for id, date, mainHeader or showPaywall throws unexpectedNull, while an absent required
     * key throws missingProperty after the object ends.
     */
    override fun fromJson(reader: JsonReader): LinkModel? {
        var localLong: Long? = null
        reader.beginObject()
        // All bits start set; bit 1 shl i stands for constructor parameter i and is cleared once
        // that defaulted property is read, so a set bit tells the defaults constructor to use the
        // Kotlin default.
        var mask0 = -1
        var id: String? = null
        var date: Long? = null
        var mainHeader: String? = null
        var storyLogo: String? = null
        var picture: BoaPictureModel? = null
        var paidType: String? = null
        var showPaywall = false
        var sectionName: String? = null
        var sectionTheme: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its whole value must be consumed to keep the reader
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "id", "id", reader
                        )
                }

                1 -> {
                    // Date is a primitive long, so a JSON null cannot be stored and is rejected.
                    localLong = longAdapter.fromJson(reader)
                    if (localLong == null) {
                        throw Util.unexpectedNull(
                            "date", "date", reader
                        )
                    } else {
                        date = localLong
                    }
                }

                2 -> {
                    mainHeader =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "mainHeader", "mainHeader", reader
                        )
                }

                3 -> storyLogo = nullableStringAdapter.fromJson(reader)
                4 -> {
                    picture = nullableBoaPictureModelAdapter.fromJson(reader)
                    // Picture is parameter 4, so bit 0x10 is cleared even when the value read is
                    // null, keeping an explicit null instead of the default.
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> paidType = nullableStringAdapter.fromJson(reader)
                6 -> {
                    val showPaywallNonNull =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "showPaywall", "showPaywall", reader
                        )
                    showPaywall = showPaywallNonNull
                    // ShowPaywall is parameter 6, bit 0x40; the false initial value is only used
                    // when this branch ran.
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> sectionName = nullableStringAdapter.fromJson(reader)
                8 -> sectionTheme =
                    nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Both defaulted properties were present, so the primary constructor can be used
        return if (mask0 == -81) {
            // -1 with 0x10 and 0x40 cleared is -1 - 16 - 64 = -81, so this branch runs only when
            // both picture and showPaywall were read. If showPaywall is absent, mask0 stays -17
            // and the else branch gives it the default true.
            LinkModel(
                id = id ?: throw Util.missingProperty(
                    "id", "id", reader
                ),
                date = date ?: throw Util.missingProperty(
                    "date", "date", reader
                ),
                mainHeader = mainHeader ?: throw Util.missingProperty(
                    "mainHeader", "mainHeader", reader
                ),
                storyLogo = storyLogo,
                picture = picture,
                paidType = paidType,
                showPaywall = showPaywall,
                sectionName = sectionName,
                sectionTheme = sectionTheme
            )
        } else {
            // Synthetic defaults constructor fills in the properties missing from the mask
            val localConstructor: Constructor<LinkModel> =
                this.constructorRef ?: LinkModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    java.lang.Long.TYPE,
                    String::class.java,
                    String::class.java,
                    BoaPictureModel::class.java,
                    String::class.java,
                    java.lang.Boolean.TYPE,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // The trailing mask and null marker are the extra arguments of the synthetic
            // constructor; it ignores the passed showPaywall or picture wherever their mask bit is
            // still set.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty(
                    "id", "id",
                    reader
                ),
                date ?: throw Util.missingProperty(
                    "date", "date", reader
                ),
                mainHeader
                    ?: throw Util.missingProperty(
                        "mainHeader", "mainHeader", reader
                    ),
                storyLogo, picture, paidType,
                showPaywall, sectionName, sectionTheme, mask0, null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LinkModel?
    ) {
        // Throws NullPointerException for a null value; nullable callers must use nullSafe so that
        // null never reaches this method.
        val value = Objects.requireNonNull<LinkModel?>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("date")
        longAdapter.toJson(writer, value.date)
        writer.name("mainHeader")
        stringAdapter.toJson(writer, value.mainHeader)
        writer.name("storyLogo")
        nullableStringAdapter.toJson(writer, value.storyLogo)
        writer.name("picture")
        nullableBoaPictureModelAdapter.toJson(writer, value.picture)
        writer.name("paidType")
        nullableStringAdapter.toJson(writer, value.paidType)
        writer.name("showPaywall")
        booleanAdapter.toJson(writer, value.showPaywall)
        writer.name("sectionName")
        nullableStringAdapter.toJson(writer, value.sectionName)
        writer.name("sectionTheme")
        nullableStringAdapter.toJson(writer, value.sectionTheme)
        writer.endObject()
    }
}
