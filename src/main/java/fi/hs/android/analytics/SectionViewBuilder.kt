/*
 * Gathers the inputs for one section-view analytics event and derives two values from the
 * remote-config page: whether it is the front page, and which Chartbeat path to report. The
 * chartbeatSectionView getter builds a new Chartbeat-only view on every read. It uses the action
 * ref, the duration in seconds (0 when absent), the event type and the metadata's section
 * hierarchy, and yields null for a page without an id. The file also holds a module-wide mutable
 * last content view.
 */
package fi.hs.android.analytics

import com.fenravo.android.time.Duration

import fi.fenravo.kit.sanomakit_analytics_base.backend.BackendType
import fi.hs.android.analytics.personalization.PageViewSender
import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.analytics.KruxSegments
import fi.hs.android.common.api.analytics.BriteRio
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.model.Leiki
import fi.hs.android.common.api.providers.CDPProvider
import fi.hs.android.common.state.UserEntitlements
import fi.fenravo.kit.sanomakit_analytics_base.events.ContentView
import mu.KotlinLogging

/**
 * The shown derived members read only page, action, duration, eventType and metadata; the other
 * values are kept for callers to read. Example: a non-front page with id "news" gives chartbeatId
 * "/news", a front page with any id gives "/", and a null page gives a null id and isFrontPage
 * false.
 */
internal class SectionViewBuilder(
    val lanleRex: LanleRex,
    val cdpProvider: CDPProvider,
    val firebaseEvents: FirebaseEvents,
    val kruxSegments: KruxSegments,
    val briteRio: BriteRio,
    val pageViewSender: PageViewSender,
    val safe: Safe,
    val userEntitlements: UserEntitlements,
    val action: Action?,
    val customParams: Map<String, String>?,
    val deviceOrientation: String?,
    val duration: Duration?,
    val eventType: EventType,
    val forceFirebaseEvent: Boolean,
    val leiki: Leiki?,
    val metadata: AnalyticsMetadata,
    val page: RemoteConfig.Page?,
) {
    /* Derived properties */
    val isFrontPage: Boolean = page?.isFeed(RemoteConfig.Page.FeedType.FRONT_PAGE) ?: false

    // The front page is reported as the root path, other pages as "/<id>"
    val chartbeatId: String? =
        page?.id?.let { if (isFrontPage) "/" else "/$it" }

    /**
     * The view that goes to Chartbeat alone, under the Chartbeat id; null without one.
     */
    val chartbeatSectionView: ChartbeatSectionView?
        get() = chartbeatId?.let { id ->
            ChartbeatSectionView(
                id,
                action?.actionRef,
                isFrontPage,
                duration?.toSeconds ?: 0L,
                eventType.type,
                metadata.sectionHierarchy.toTypedArray(),
            ).apply { setAllowedBackendTypes(BackendType.CHARTBEAT) }
        }
}

/**
 * Top-level, so all code in the module that reads or writes it shares one value; it starts as
 * null.
 */
internal var lastContentView: ContentView? = null

private val logger = KotlinLogging.logger {}
