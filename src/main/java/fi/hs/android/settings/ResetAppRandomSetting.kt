/*
 * Adds a link row labelled with the reset-app-random string, whose click runs ResetAppRandomClick.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.AppRandom
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data2

internal typealias ResetAppRandomSettingData = Data2<AppRandom, Settings>

internal object ResetAppRandomSetting : (SegmentTransaction, ResetAppRandomSettingData) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        resetAppRandomSettingData: ResetAppRandomSettingData
    ) = with(resetAppRandomSettingData) {
        // The arguments are b then a because the data holds AppRandom first and Settings second,
        // while the click handler takes Settings first.
        segmentTransaction.addLink(
            text = R.string.settings_reset_app_random,
            onClick = ResetAppRandomClick(b, a)
        )
    }
}
