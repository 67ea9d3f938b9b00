/*
 * Moshi model wrapping one TeaserModel as a lane item under the JSON key teaser.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeaserModelWrapper(
    @Json(name = "teaser")
    override val laneItem: TeaserModel,
) : LaneItemWrapper
