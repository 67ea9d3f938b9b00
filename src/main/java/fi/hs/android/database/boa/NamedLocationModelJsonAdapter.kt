/*
 * Converts NamedLocationModel to and from a JSON object whose keys are name, lat and lon. fromJson
 * reads the keys in any order, skips unknown ones, and clears one mask bit for each field it
 * reads. If all three were read it calls the primary constructor. Otherwise it calls the
 * default-arguments constructor, found by reflection once and cached in constructorRef, so missing
 * fields take the data class defaults.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NamedLocationModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NamedLocationModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "lat", "lon")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "latitude")

    @Volatile
    private var constructorRef: Constructor<NamedLocationModel>? = null

    override fun toString(): String = "GeneratedJsonAdapter(NamedLocationModel)"

    override fun fromJson(reader: JsonReader): NamedLocationModel {
        var name: String? = null
        var latitude = 0.0
        var longitude = 0.0
        // Bits 0, 1 and 2 stand for name, latitude and longitude; -1 starts with every bit set,
        // meaning nothing has been read yet.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit JSON null throws, with the error naming both the Kotlin property
                    // and the JSON key.
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                            "lat", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                            "lon", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the three low bits cleared; for example, {"name":"A","lat":1.5}
        // leaves mask 0xfffffffc, so the else branch runs and longitude takes its declared
        // default.
        if (mask == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return NamedLocationModel(
                name = name as String,
                latitude = latitude,
                longitude = longitude,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<NamedLocationModel> = this.constructorRef ?:
                NamedLocationModel::class.java.getDeclaredConstructor(String::class.java,
                        Double::class.javaPrimitiveType, Double::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it }
            // name is null here when the key was absent; the still-set bit 0 makes the constructor
            // use the declared default instead, and likewise for the 0.0 placeholders.
            return localConstructor.newInstance(name, latitude, longitude, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, `value`: NamedLocationModel?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, `value`.name)
        writer.name("lat")
        doubleAdapter.toJson(writer, `value`.latitude)
        writer.name("lon")
        doubleAdapter.toJson(writer, `value`.longitude)
        writer.endObject()
    }
}
