/*
 * Wraps a FollowedTagsModel as a LaneItemWrapper that is stored in JSON under the followedTags
 * key.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowedTagsModelWrapper(
    @Json(name = "followedTags")
    override val laneItem: FollowedTagsModel
) : LaneItemWrapper
