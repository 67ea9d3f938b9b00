/*
 * Assembles a news page from an optional header segment, an onboarding card segment and an article
 * list segment made by the initialSegment factory. The article source is derived from the current
 * page, preferring impression tracking when the page has an impression source. Each update builds
 * a new article list segment from the latest article source and reports it through segmentListener
 * before adding it.
 */
package fi.hs.android.news

import com.fenravo.android.time.Duration
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.onboarding.OnboardingCard
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.Observable
import mu.KotlinLogging

private val logger = KotlinLogging.logger {}

class NewsPageSegment(
    componentProvider: ComponentProvider,
    onboardingCardUtils: OnboardingCardUtils,
    remoteConfigComponent: Observable<RemoteConfig>,
    snapActivity: SnapActivity,
    private val page: Observable<RemoteConfig.Page.FeedPage?>,
    override val observable: Observable<Duration?>,
    defaultCards: List<OnboardingCard> = emptyList(),
    headerSegment: Segment<*>? = null,
    private val initialSegment:
        (
            feedPageObservable: Observable<RemoteConfig.Page.FeedPage?>,
            articleSourceWithHsId: ArticleSource.Builder
        ) -> Segment<*>,
    private val pageName: String? = null,
    val singleArticlePlaylist: Boolean = false,
    private val segmentListener: ((Segment<*>) -> Unit)? = null
) : Segment<Duration?>() {

    private val onboardingConfigObservable =
        remoteConfigComponent.map { it.onboarding }

    /**
     * Without an impression source the page id serves as both source and page id; for page "x"
     * that gives fromNonImpression(source = "x", pageId = "x").
     */
    private val articleSource = page.map { page ->
        val source = page?.articleImpressionSource
        val builder = if (page != null && source != null) {
            ArticleSource.Builder(
                source = source,
                fromImpression = true,
                pageId = page.id,
                pageName = pageName,
                referrer = null,
                singleArticlePlaylist = singleArticlePlaylist
            )
        } else {
            null
        }
        builder ?: ArticleSource.Builder.fromNonImpression(
            source = page?.id, pageId = page?.id, singleArticlePlaylist = singleArticlePlaylist, pageName = pageName
        )
    }

    /**
     * Created once and reused by every update, unlike the article list segment.
     */
    private val cardSegment = CardSegment(
        provider = componentProvider,
        remoteConfigObservable = remoteConfigComponent,
        context = snapActivity.applicationContext,
        utils = onboardingCardUtils,
        pageObservable = page,
        defaultCards = defaultCards,
        onboardingConfigObservable = onboardingConfigObservable
    )

    /**
     * Adds the segments in the order header, cards, articles, and calls segmentListener before the
     * article list segment is added.
     */
    override val update = { transaction: SegmentTransaction, _: Duration? ->
        headerSegment?.let { transaction.addSegment(it) }
        transaction.addSegment(cardSegment)
        val articleListSegment: Segment<*> = initialSegment(page, articleSource.value)
        segmentListener?.invoke(articleListSegment)
        transaction.addSegment(articleListSegment)
    }
}
