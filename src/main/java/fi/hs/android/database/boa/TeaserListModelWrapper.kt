/*
 * Wraps a TeaserListModel as a LaneItemWrapper, and in JSON the model sits under the key
 * teaserList.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TeaserListModelWrapper(@Json(name = "teaserList") override val laneItem: TeaserListModel)
    : LaneItemWrapper
