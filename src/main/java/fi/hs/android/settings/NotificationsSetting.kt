/*
 * Adds a notifications entry to a settings transaction, unpacking the component provider and
 * analytics it needs from one Data2 value.
 */
package fi.hs.android.settings

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Data2
import info.ljungqvist.yaol.ImmutableObservable

object NotificationsSetting : (Segment.SegmentTransaction, Data2<ComponentProvider, Analytics>) -> Unit {

    override fun invoke(
        transaction: Segment.SegmentTransaction, data: Data2<ComponentProvider, Analytics>
    ) {
        val (componentProvider, analytics) = data
        // The value is a fixed null observable that never changes, so the entry's behaviour comes
        // entirely from NotificationsClick.
        transaction.addSetting(
            R.string.settings_notifications_label,
            R.string.settings_notifications_description,
            ImmutableObservable(null),
            onClick = NotificationsClick(componentProvider, analytics)
        )
    }
}
