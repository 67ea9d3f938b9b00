/*
 * Adds the location-sending switch to a settings segment transaction.
 */
package fi.hs.android.settings

import com.fenravo.android.StringDelegate
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

object LocationEnabledSetting : (Segment.SegmentTransaction, Settings) -> Unit {

    override fun invoke(transaction: Segment.SegmentTransaction, settings: Settings) {
        // The switch displays isLocationEnabledObservable, and clicks go to LocationEnabledClick,
        // which either requests permission or turns the setting off.
        transaction.addSwitch(
            label = R.string.settings_privacy_location_sending_label,
            description = R.string.settings_privacy_location_sending_description,
            value = settings.isLocationEnabledObservable,
            extraText = R.string.settings_privacy_location_sending_extra_link,
            extraHref = StringDelegate.Res(R.string.settings_privacy_location_sending_extra_href),
            onClick = LocationEnabledClick(settings)
        )
    }
}
