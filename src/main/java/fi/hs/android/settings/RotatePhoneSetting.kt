/*
 * Adds a switch row with a label and description for rotating phone activities, passing the
 * settings' rotatePhoneActivitiesObservable itself rather than its current value.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction

internal object RotatePhoneSetting : (SegmentTransaction, Settings) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        settings: Settings
    ) {
        segmentTransaction.addSwitch(
            label = R.string.settings_rotate_phone_activities,
            description = R.string.settings_rotate_phone_activities_description,
            value = settings.rotatePhoneActivitiesObservable
        )
    }
}
