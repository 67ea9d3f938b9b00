package fi.selbenix.editions.internal.provider

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/*
 * Adapts a raw json String property: reading returns the json text of the value at the current
 * token, writing emits the String unchanged as raw json.
 */
internal class RawJsonAdapter : TypeAdapter<String>() {
    override fun write(out: JsonWriter?, value: String?) {
        out?.jsonValue(value)
    }

    override fun read(reader: JsonReader): String {
        // Reads the whole value and re-serializes the parsed tree, so the returned text is compact
        // and the source formatting is lost.
        return JsonParser().parse(reader).toString()
    }
}
