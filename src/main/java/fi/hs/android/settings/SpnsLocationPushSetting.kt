/*
 * Adds a switch for location-based push notifications, bound to the SpnsLocation's
 * enabledObservable and given no description.
 */
package fi.hs.android.settings

import fi.hs.android.common.location.SpnsLocation
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction

internal object SpnsLocationPushSetting : (SegmentTransaction, SpnsLocation) -> Unit {
    override fun invoke(segmentTransaction: SegmentTransaction, location: SpnsLocation) =
        segmentTransaction.addSwitch(
            label = R.string.settings_spns_location_push_title,
            description = null,
            value = location.enabledObservable
        )
}
