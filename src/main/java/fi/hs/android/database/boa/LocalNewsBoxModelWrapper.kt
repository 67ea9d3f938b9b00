package fi.hs.android.database.boa

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data model of a list wrapper object node containing a 'localNewsBox' object node.
 */
@JsonClass(generateAdapter = true)
data class LocalNewsBoxModelWrapper(
    @Json(name = "localNewsBox")
    override val laneItem: LocalNewsBoxModel
) : LaneItemWrapper
