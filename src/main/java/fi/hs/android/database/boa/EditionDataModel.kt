/*
 * Moshi-serializable EditionData with id, title, startDate, product and an optional picture; only
 * picture accepts null.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.EditionData

@JsonClass(generateAdapter = true)
data class EditionDataModel(
        override val id: String,
        override val title: String,
        override val startDate: Long,
        override val picture: BoaPictureModel?,
        override val product: String
) : EditionData()
