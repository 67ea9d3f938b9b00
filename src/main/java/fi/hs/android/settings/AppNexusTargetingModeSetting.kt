/*
 * Adds a dialog setting bound to the settings' AppNexus targeting-mode observable, offering
 * SEGMENT, KEY_VALUE and BOTH as its choices.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.ImmutableObservable

internal val AppNexusTargetingModeSetting: SegmentTransaction.(Settings) -> Unit = { settings ->
    addDialogSetting(
        R.string.settings_appnexus_targeting_mode,
        R.string.settings_appnexus_targeting_mode_description,
        settings.appNexusTargetingModeObservable,
        listOf(
            DialogData(
                Settings.AppNexusTargetingMode.SEGMENT,
                R.string.settings_appnexus_targeting_mode_segment.stringOrRes(),
                R.string.settings_appnexus_targeting_mode_segment.stringOrRes()
            ),
            DialogData(
                Settings.AppNexusTargetingMode.KEY_VALUE,
                R.string.settings_appnexus_targeting_mode_key_value.stringOrRes(),
                R.string.settings_appnexus_targeting_mode_key_value.stringOrRes()
            ),
            DialogData(
                Settings.AppNexusTargetingMode.BOTH,
                R.string.settings_appnexus_targeting_mode_both.stringOrRes(),
                R.string.settings_appnexus_targeting_mode_both.stringOrRes()
            )
        ),
        ImmutableObservable(true),
        ImmutableObservable(true)
    )
}
