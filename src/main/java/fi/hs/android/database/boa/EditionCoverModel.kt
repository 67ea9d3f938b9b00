package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.EditionCover
import fi.hs.android.common.api.model.EditionData

@JsonClass(generateAdapter = true)
public data class EditionCoverModel(
    override val id: Long,
    val startDate: Long?,
    val hardPaywall: Boolean,
    override val title: String,
    override val subtitles: List<String>,
    override val name: String,
    override val date: String,
    override val picture: BoaPictureModel?
) : EditionCover(), LaneItemRaw {
    /**
     * A missing startDate becomes 0. The cover's title becomes the edition title, and its name
     * becomes the product.
     */
    override fun toEditionData(): EditionData = EditionDataModel(
        id = id.toString(),
        title = this.title,
        startDate = startDate ?: 0,
        picture = picture,
        product = name,
    )
}
