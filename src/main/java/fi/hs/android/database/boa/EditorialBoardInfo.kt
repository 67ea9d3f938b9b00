/*
 * Six optional editorial board names and titles; every property defaults to null, so any subset
 * may be omitted from JSON.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditorialBoardInfo(
        val editorInChiefNames: String? = null,
        val editorInChiefTitle: String? = null,
        val managingEditorsNames: String? = null,
        val managingEditorsTitle: String? = null,
        val seniorEditorInChiefNames: String? = null,
        val seniorEditorInChiefTitle: String? = null
)
