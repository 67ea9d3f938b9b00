/*
 * Top-level edition payload: its info plus the ordered list of raw parts, both required.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditionRaw(val info: EditionDataModel, val sections: List<EditionPartRaw>)
