/*
 * Adds one switch row to a segment transaction, with title and description string resources, bound
 * to the alwaysShowTooltipsObservable of the unpersisted settings passed in.
 */
package fi.hs.android.settings

import fi.hs.android.common.UnpersistedSettings
import fi.hs.android.recyclerviewsegment.Segment

internal object AlwaysShowTooltipsSettingAction :
    (Segment.SegmentTransaction, UnpersistedSettings) -> Unit {
    override fun invoke(transaction: Segment.SegmentTransaction, settings: UnpersistedSettings) =
        transaction.addSwitch(
            R.string.settings_tooltips_always_shown_title,
            R.string.settings_tooltips_always_shown_description,
            settings.alwaysShowTooltipsObservable
        )
}
