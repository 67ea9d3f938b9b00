/*
 * Adds the support section as a whole nested segment rather than a single row, giving
 * SettingsSupportSegment the remote config observable held in the one-element data.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction
import info.ljungqvist.yaol.Data1
import info.ljungqvist.yaol.Observable

internal typealias SettingsSupportData = Data1<Observable<RemoteConfig>>

internal object SupportSetting : (SegmentTransaction, SettingsSupportData) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        supportData: SettingsSupportData
    ) = with(supportData) {
        segmentTransaction.addSegment(SettingsSupportSegment(a))
    }
}
