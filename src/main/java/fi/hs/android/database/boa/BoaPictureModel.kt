/*
 * Models a picture read from JSON through Moshi as a BoaPicture, adding a fallback id, a square
 * URL defaulting to the main URL, a filtered caption and a credit line.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.BoaPicture

@JsonClass(generateAdapter = true)
data class BoaPictureModel(
    @Json(name = "id") internal val _id: String? = null,
    override val height: Int = 0,
    override val width: Int = 0,
    override val url: String,
    override val squareUrl: String = url,
    @Json(name = "caption") internal val _caption: String? = null,
    override val photographer: String? = null,
    internal val agency: String? = null
) : BoaPicture() {

    /**
     * Computed once at construction from the data class hashCode, which covers only constructor
     * parameters, so identical pictures without an id share one id.
     */
    override val id = _id ?: hashCode().toString()

    override val caption: String? get() =
        // Captions that start with "http" are treated as missing
        if (_caption?.startsWith("http") == true) {
            null
        } else {
            _caption
        }

    /**
     * A blank photographer gives the agency alone; photographer "P" with agency "A" gives "P, A";
     * an all-blank result becomes null.
     */
    override val photographerAndAgency: String? get() {
        val text = StringBuilder().apply {
            if (photographer.isNullOrBlank()) {
                agency?.let { append(it) }
            } else {
                this.append(photographer)
                // The agency is added only when the photographer text doesn't already contain it
                if (agency != null && !photographer.contains(agency, ignoreCase = true)) {
                    append(", ")
                    append(agency)
                }
            }
        }.toString()
        return if (text.isBlank()) null else text
    }
}
