/*
 * A Moshi adapter reads and writes plain JSON strings, and a Gson TypeToken exposes the String
 * type.
 */
package com.fenravo.android.extensions

import android.os.Build
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.lang.reflect.Type

object StringJsonAdapter : JsonAdapter<String>() {

    val type: Type = object : TypeToken<String>() {}.type

    // Below API 23 soft hyphens are stripped from the read string
    override fun fromJson(reader: JsonReader): String? =
        reader.nextString()?.run { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) this else replace("\u00ad", "") }

    /**
     * A null value is passed straight to the writer, which emits JSON null.
     */
    override fun toJson(writer: JsonWriter, value: String?) {
        writer.value(value)
    }
}
