/*
 * Pairs two arguments with two callback roles: as an Adobe callback it reconfigures the mobile
 * core with an app id, and as a listener event it forwards metadata to an analytics listener.
 */
package fi.selbenix.richiefetch

import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.MobileCore
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.util.ListenerSet
import fi.hs.android.analytics.`CDPProviderKt$cdpProvider$1`
import fi.hs.android.analytics.logger
import java.util.Objects

final /* synthetic */ class FetchCallback1(
        private val arg0: Any,
        private val arg1: Any
) : AdobeCallback<Any?>, ListenerSet.Event<Any?> {
    override fun call(value: Any?) {
        val cdpId: String = arg0 as String
        val cdpProvider: `CDPProviderKt$cdpProvider$1` = arg1 as `CDPProviderKt$cdpProvider$1`

        // Throws if logger is null; the core is configured with the id before identities are reset
        // and subscriptions are set up on the provider.
        Objects.requireNonNull(logger)
        MobileCore.configureWithAppID(cdpId)
        MobileCore.resetIdentities()
        `CDPProviderKt$cdpProvider$1`.`_access$initialiseSubscriptions`(cdpProvider)
    }

    override fun invoke(listener: Any?) {
        val eventTime : AnalyticsListener.EventTime = arg0 as AnalyticsListener.EventTime
        val metadata : Metadata = arg1 as Metadata

        val player : AnalyticsListener = listener as AnalyticsListener
        player.onMetadata(eventTime, metadata)
    }

}
