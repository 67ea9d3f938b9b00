/*
 * Parses and writes SearchAutocompleteSuggestions, and lets the tags key be absent so that the
 * class's empty-list default applies. While reading, a bit mask records whether tags was seen. If
 * it was, the normal constructor runs. Otherwise the Kotlin default-arguments constructor is
 * called reflectively with that mask.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("StringLiteralDuplication")
class SearchAutocompleteSuggestionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchAutocompleteSuggestions>() {
    /**
     * Caches the reflectively found default-arguments constructor. Concurrent first calls may each
     * look it up, and whichever result is stored last is reused.
     */
    @Volatile
    var constructorRef: Constructor<SearchAutocompleteSuggestions>? = null
    val options: JsonReader.Options = JsonReader.Options.of("tags")
    val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tags")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SearchAutocompleteSuggestions {
        reader.beginObject()
        var tags: List<String>? = null
        // A set bit 0 means tags should take its default. Starting at -1 marks every parameter as
        // defaulted.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    tags = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tags", "tags", reader)
                    // Clearing bit 0 turns -1 into 0xfffffffe, which is exactly the value the
                    // check after endObject compares against.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it and the value it references.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            return SearchAutocompleteSuggestions(
                tags = tags as List<String>
            )
        } else {
            // Missing properties fall back to the constructor defaults.
            val localConstructor: Constructor<SearchAutocompleteSuggestions> = this.constructorRef
                ?: SearchAutocompleteSuggestions::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // With mask -1, the null passed for tags is ignored and emptyList() is used instead.
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                tags,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchAutocompleteSuggestions?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tags")
        listOfStringAdapter.toJson(writer, value_.tags)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SearchAutocompleteSuggestions").append(')')
    }
}
