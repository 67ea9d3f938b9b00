package fi.hs.android.settings

import fi.hs.android.recyclerviewsegment.ConstantSegment
import fi.hs.android.recyclerviewsegment.Segment

/**
 * The settings list: built once from the provider's rows.
 */
class SettingsSegment(settingsProvider: SettingsProvider) : ConstantSegment() {
    override val init: Segment.SegmentTransaction.() -> Unit = SettingsSegmentInitAction(settingsProvider)
}
