/*
 * A followed-tags lane item whose title and url are both non-null strings in the JSON.
 */
package fi.hs.android.database.boa

import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.FollowedTags

@JsonClass(generateAdapter = true)
data class FollowedTagsModel(
    override val title: String,
    override val url: String,
) : FollowedTags(), LaneItemRaw
