package fi.hs.android.settings

import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment

/**
 * Configures the setting which enables/disables the paywall
 */
val hidePaywall: Segment.SegmentTransaction.(Settings) -> Unit = { settings ->

    addSwitch(
        labelRes = R.string.settings_hide_paywall_label,
        descriptionRes = R.string.settings_hide_paywall_description,
        checked = settings.hidePaywallObservable
    )
}
