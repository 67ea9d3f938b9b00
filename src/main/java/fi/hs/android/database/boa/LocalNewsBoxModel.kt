/*
 * Describes a local news box lane item made of a URL, segment strings and areas, each area pairing
 * a box id with a title. Areas default to an empty list.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.LocalNewsBox

@JsonClass(generateAdapter = true)
data class LocalNewsBoxModel(
    override val url: String,
    override val areas: List<AreaModel> = listOf(),
    override val segments: List<String>,
) : LocalNewsBox(), LaneItemRaw {

    @JsonClass(generateAdapter = true)
    data class AreaModel(
        override val boxId: Long,
        override val title: String,
    ) : LocalNewsBox.Area

}
