/*
 * Adds a link row labelled for system settings; its click runs SystemSettingsClick, which receives
 * the analytics instance.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.recyclerviewsegment.Segment.SegmentTransaction

internal object SystemSettings : (SegmentTransaction, Analytics) -> Unit {
    override fun invoke(
        segmentTransaction: SegmentTransaction,
        analytics: Analytics
    ) = segmentTransaction.addLink(
        text = R.string.settings_system_settings_label,
        onClick = SystemSettingsClick(analytics)
    )
}
