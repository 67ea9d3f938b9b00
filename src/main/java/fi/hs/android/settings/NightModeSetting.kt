/*
 * Adds a dialog setting offering light, dark and system night modes.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

object NightModeSetting : (Segment.SegmentTransaction, Settings) -> Unit {

    override fun invoke(transaction: Segment.SegmentTransaction, settings: Settings) {
        // Each mode is paired with its string resource and wrapped by stringOrRes. That same text
        // is passed twice to DialogData, and the options keep the order NO, YES, SYSTEM.
        transaction.addDialogSetting(
            label = R.string.settings_night_mode,
            value = settings.nightModeObservable,
            values = listOfNotNull(
                Settings.NightMode.NO to R.string.settings_night_mode_light,
                Settings.NightMode.YES to R.string.settings_night_mode_dark,
                Settings.NightMode.SYSTEM to R.string.settings_night_mode_system
            ).map { (value, string) -> value to string.stringOrRes() }
             .map { (value, string) -> DialogData(value, string, string) }
        )
    }
}
