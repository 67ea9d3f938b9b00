package fi.hs.android.settings

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.auth.SafeManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.Segment

import info.ljungqvist.yaol.Data6
import info.ljungqvist.yaol.Observable

/**
 * Adds one SettingsAccountSegment to a segment transaction, built from six dependencies unpacked
 * from a Data6 tuple. The object holds no state: the remote config observable, component provider,
 * login manager, Safe, SafeManager and Analytics all come in with each call and go straight to the
 * segment constructor, so the call site decides the values and how often it runs.
 */
internal object AccountSettingAction :
    (Segment.SegmentTransaction, Data6<Observable<RemoteConfig>, ComponentProvider, SafeLoginManager, Safe, SafeManager, Analytics>) -> Unit {
    /**
     * Every call constructs a new segment instance, so calling it twice on one transaction adds
     * two account segments.
     */
    override fun invoke(
        transaction: Segment.SegmentTransaction,
        data: Data6<Observable<RemoteConfig>, ComponentProvider, SafeLoginManager, Safe, SafeManager, Analytics>
    ) {
        // Destructuring follows Data6 order, so remoteConfigComponent receives the Observable;
        // reordering the type parameters silently swaps arguments.
        val (remoteConfigComponent, componentProvider, safeLoginManager, safe, safeManager, analytics) = data
        transaction.addSegment(
            SettingsAccountSegment(
                remoteConfigComponent,
                componentProvider,
                safeLoginManager,
                safe,
                safeManager,
                analytics
            )
        )
    }
}
