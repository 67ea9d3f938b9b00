/*
 * Implements Feed from parsed JSON, keeping the lane wrappers internal and exposing them as
 * LaneItems.
 */
package fi.hs.android.database.boa

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.LaneItem

@Keep
@JsonClass(generateAdapter = true)
data class FeedModel(
    override val analyticsMetadata: AnalyticsMetadataModel?,
    override val adMetadata: AdMetadataModel?,
    internal val laneItems: List<LaneItemWrapper>,
    override val sectionTheme: String?,
    override val next: Int?
) : Feed {
    /**
     * This is computed once at construction, not on each read, so it reflects laneItems as they
     * were when the model was built.
     */
    override val items: List<LaneItem> = laneItems.unwrapToLaneItems()
}
