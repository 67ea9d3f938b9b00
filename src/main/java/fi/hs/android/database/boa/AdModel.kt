package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.Ad

/**
 * An ad slot of a lane; target is the device kind it is for, "mobile" or "tablet".
 */
@JsonClass(generateAdapter = true)
data class AdModel(
    override val position: String,
    override val sizes: List<SizeModel>,
    override val target: String,
) : Ad(), LaneItemRaw

/**
 * The lane item arrives under the JSON key "ad".
 */
@JsonClass(generateAdapter = true)
data class AdModelWrapper(
    override val laneItem: AdModel,
) : LaneItemWrapper
