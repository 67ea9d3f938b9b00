/*
 * Adds a switch with a title and description for push notification test mode, whose value is the
 * settings' isPushNotificationsTestModeEnabledObservable.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction

internal object SpnsTestModeSetting : (SegmentTransaction, Settings) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        settings: Settings
    ) = segmentTransaction.addSwitch(
        label = R.string.settings_spns_test_mode_enabled_title,
        description = R.string.settings_spns_test_mode_enabled_description,
        value = settings.isPushNotificationsTestModeEnabledObservable
    )
}
