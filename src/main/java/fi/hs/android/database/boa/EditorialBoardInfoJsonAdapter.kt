/*
 * Reads and writes the editorial board object, whose six properties are optional Strings with
 * Kotlin defaults. While reading, a bit mask records which keys were present. When all six
 * appeared, the normal constructor is called; otherwise the Kotlin defaults constructor is invoked
 * by reflection so that absent properties take their declared defaults. That reflected constructor
 * is looked up when first needed and kept in a field for later calls.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EditorialBoardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<EditorialBoardInfo>() {
    /**
     * Volatile so that a constructor stored by one thread is visible to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<EditorialBoardInfo>? = null

    private val options = JsonReader.Options.of("editorInChiefNames", "editorInChiefTitle", "managingEditorsNames", "managingEditorsTitle", "seniorEditorInChiefNames", "seniorEditorInChiefTitle")

    /**
     * One nullable String adapter serves all six properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "editorInChiefNames")

    override fun fromJson(reader: JsonReader): EditorialBoardInfo {
        // Each bit still set marks a property absent from the JSON, to be filled with its default value
        var mask0 = -1
        var editorInChiefNames: String? = null
        var editorInChiefTitle: String? = null
        var managingEditorsNames: String? = null
        var managingEditorsTitle: String? = null
        var seniorEditorInChiefNames: String? = null
        var seniorEditorInChiefTitle: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key present with an explicit null still clears its bit, so it counts as
                    // supplied rather than defaulted.
                    editorInChiefNames = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    editorInChiefTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    managingEditorsNames = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    managingEditorsTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    seniorEditorInChiefNames = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    seniorEditorInChiefTitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, meaning every key was present. For example, if
        // only editorInChiefNames and managingEditorsTitle appear, the mask is -1 and ~0x1 and
        // ~0x8 = -10, so the reflective path is taken.
        if (mask0 == -64) {
            return EditorialBoardInfo(editorInChiefNames = editorInChiefNames, editorInChiefTitle = editorInChiefTitle, managingEditorsNames = managingEditorsNames, managingEditorsTitle = managingEditorsTitle, seniorEditorInChiefNames = seniorEditorInChiefNames, seniorEditorInChiefTitle = seniorEditorInChiefTitle)
        } else {
            // The defaults constructor takes the six values, then the Int mask, then a
            // DefaultConstructorMarker; the parameter types must match exactly or
            // getDeclaredConstructor throws NoSuchMethodException.
            val localConstructor: Constructor<EditorialBoardInfo> = this.constructorRef
                    ?: EditorialBoardInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The marker argument is passed as null. Each bit still set in mask0 makes the
            // constructor substitute the declared default, which is null for all six properties.
            return localConstructor.newInstance(editorInChiefNames, editorInChiefTitle, managingEditorsNames, managingEditorsTitle, seniorEditorInChiefNames, seniorEditorInChiefTitle, mask0, null)
        }
    }

    /**
     * Writes all six names in declaration order, whatever the input contained; null values follow
     * the writer's null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, value: EditorialBoardInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("editorInChiefNames")
        nullableStringAdapter.toJson(writer, value.editorInChiefNames)
        writer.name("editorInChiefTitle")
        nullableStringAdapter.toJson(writer, value.editorInChiefTitle)
        writer.name("managingEditorsNames")
        nullableStringAdapter.toJson(writer, value.managingEditorsNames)
        writer.name("managingEditorsTitle")
        nullableStringAdapter.toJson(writer, value.managingEditorsTitle)
        writer.name("seniorEditorInChiefNames")
        nullableStringAdapter.toJson(writer, value.seniorEditorInChiefNames)
        writer.name("seniorEditorInChiefTitle")
        nullableStringAdapter.toJson(writer, value.seniorEditorInChiefTitle)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(EditorialBoardInfo)"
}
