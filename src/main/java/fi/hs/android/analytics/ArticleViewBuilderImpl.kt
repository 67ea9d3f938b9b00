/*
 * Builds one article view event and sends it out. sendAnalytics turns the article's analytics
 * metadata into an ArticleView limited to the backends in Backends.OTHER_BACKENDS, sends it
 * through the Engine and keeps it in lastContentView, so the next view built here names it as its
 * predecessor. An appearing view is then also reported to Firebase, BriteRio, LanleRex and the CDP
 * provider. A disappearing one goes only to personalization analytics, together with its elapsed
 * time.
 */
package fi.hs.android.analytics

import android.app.Activity
import fi.fenravo.kit.sanomakit_analytics_base.Engine
import fi.fenravo.kit.sanomakit_analytics_base.events.ArticleView
import fi.hs.android.analytics.personalization.PageViewSender
import fi.hs.android.common.api.analytics.Action
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.analytics.ArticleViewBuilder
import fi.hs.android.common.api.analytics.BriteRio
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.analytics.KruxSegments
import fi.hs.android.common.api.analytics.PersonalizationAnalytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.providers.CDPProvider
import fi.hs.android.common.state.UserEntitlements
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

/**
 * One view of an article. When it appears ([forceFirebaseEvent]) it goes to every backend; when it
 * disappears it carries the time it was seen ([elapsedRealtime], in seconds) and goes to the
 * personalization engine too.
 */
internal class ArticleViewBuilderImpl(
    private val lanleRex: LanleRex,
    private val firebaseEvents: FirebaseEvents,
    private val briteRio: BriteRio,
    private val kruxSegments: KruxSegments,
    private val pageViewSender: PageViewSender,
    private val personalizationAnalytics: PersonalizationAnalytics,
    private val safe: Safe,
    private val userEntitlements: UserEntitlements,
    private val cdpProvider: CDPProvider,
    private val article: Article?,
    private val contentSource: ArticleSource,
    private val action: Action,
    private val elapsedRealtime: Long,
    private val forceFirebaseEvent: Boolean,
) : ArticleViewBuilder {

    override fun sendAnalytics(activity: Activity) {
        // A missing article or one without analytics metadata sends nothing to any backend and
        // leaves lastContentView as it was.
        val article = article ?: return
        val metadata = article.analyticsMetadata ?: return
        // The same flag picks both the event type string and, further down, which services beyond
        // the engine hear of the view.
        val eventType = if (forceFirebaseEvent) EventType.Appear else EventType.Disappear
        logger.debug { "sendAnalytics(${article.id}, $eventType, $elapsedRealtime)" }

        // lastContentView is read here, before it is overwritten below, so the event carries the
        // view sent before this one.
        val view = ArticleView(
            metadata.pageTitle,
            article.id,
            lastContentView,
            action.actionRef,
            elapsedRealtime,
            eventType.type,
            *metadata.sectionHierarchy.toTypedArray(),
        ).apply {
            // The engine and the Krux segment lookup get the same backend list, so segments are
            // added only for backends that receive the event.
            setAllowedBackendTypes(*Backends.OTHER_BACKENDS.toTypedArray())
            kruxSegments.addKruxSegmentsToEvent(this, Backends.OTHER_BACKENDS)
            pageCategory = metadata.category
            source = contentSource.source
            paywallStatus = metadata.paywallStatus
            themeTags = metadata.themeTags
            publishedDate = metadata.publishedDate?.toString()
            setCustomTitle(metadata.pageTitle)
            setInfo(userEntitlements.subscriptionInfo)
            addCommonValues(safe, activity, metadata.pageType)
        }
        Engine.send(view, false)
        // Stored only after sending, so a view never names itself as its own previous view.
        lastContentView = view

        // An appear event reaches Firebase, BriteRio, LanleRex and the CDP provider, which also
        // gets the article's Leiki ad metadata. A disappear event reaches only personalization,
        // because only then is the seen time in elapsedRealtime meaningful.
        if (forceFirebaseEvent) {
            firebaseEvents.sendContentView(false, metadata, contentSource)
            briteRio.sendSectionView(metadata)
            lanleRex.trackScreenView(metadata)
            cdpProvider.sendEvent(metadata, article.adMetadata.leiki)
        } else {
            personalizationAnalytics.articleView(
                activity,
                elapsedRealtime,
                article.id,
                metadata.nodeId,
                contentSource.fromImpression,
                contentSource,
            )
        }
    }
}
