package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

/**
 * Configures the setting which enables/disables the paywall
 */
val hidePaywall: Segment.SegmentTransaction.(Settings) -> Unit = { settings ->

    addSwitch(
        label = R.string.settings_hide_paywall_label,
        description = R.string.settings_hide_paywall_description,
        value = settings.hidePaywallObservable
    )
}
