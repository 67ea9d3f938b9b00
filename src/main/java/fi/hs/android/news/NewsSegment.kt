/*
 * Turns a feed of lane items into rows and child segments inside one RecyclerView segment. The
 * update lambda receives a SegmentData and walks the feed items in order. Teasers and edition
 * covers become rows with their own delegates. Lists, tags, tickers, local news, ads and stock
 * tickers are handed to SegmentProvider, which builds child segments for them. The adProvider
 * field is shared between update and the attach and detach callbacks: update replaces it,
 * attaching loads it, and detaching destroys and clears it.
 */
package fi.hs.android.news

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.model.Ad
import fi.hs.android.common.api.model.EditionCover
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.FollowedTags
import fi.hs.android.common.api.model.LocalNewsBox
import fi.hs.android.common.api.model.StockTicker
import fi.hs.android.common.api.model.SuggestedTags
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.model.TeaserList
import fi.hs.android.common.api.model.Tickers
import fi.hs.android.common.api.providers.AdFactoryProvider
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.deviceType
import fi.hs.android.common.let
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.common.fragments.loadable
import fi.hs.android.common.newspage.NewsElementData
import fi.hs.android.common.themeRes
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable

/**
 * Loading is delegated to loadable(load). layoutWidth and isPhone are fixed at construction. The
 * page observable is read through page.value at the moment each row or child segment is built, so
 * every row holds the page that was current during that update.
 */
class NewsSegment(
    adFactoryProvider: AdFactoryProvider,
    analytics: Analytics,
    componentProvider: ComponentProvider,
    dialogProvider: DialogProvider,
    safeLoginManager: SafeLoginManager,
    issueLayoutDatafactory: IssueLayoutData.Factory,
    val safe: Safe,
    savedArticlesService: SavedArticlesService,
    provider: SegmentProvider,
    context: Context,
    override val observable: Observable<SegmentData>,
    page: Observable<RemoteConfig.Page?>,
    articleSource: ArticleSource.Builder,
    layoutWidth: Int,
    isPhone: Boolean,
    onTeaserClicked: (teaserId: String) -> Unit,
    load: (Boolean) -> Unit
) : Segment<NewsSegment.SegmentData>(), Loadable by loadable(load) {
    /**
     * Null before the first update and after a detach. Because update destroys the old provider
     * before assigning a new one, at most one provider held by this field is alive at a time.
     */
    private var adProvider: AdProvider? = null

    /**
     * A null feed or null items gives an empty list, so no rows are added, although a fresh ad
     * provider is still created. teaserIds holds only top-level Teaser items, in feed order,
     * wrapped as ArticleId. For example, [Teaser a, Ad, Teaser b] gives [ArticleId(a),
     * ArticleId(b)]. Links nested inside teasers are not included, and the same list is handed to
     * every teaser and link row.
     */
    override val update: Segment.SegmentTransaction.(data: SegmentData) -> Unit = { segmentData ->

        val newsFeed = segmentData.feed
        val laneItems = newsFeed?.items ?: listOf()

        val teaserIds = laneItems.filterIsInstance<Teaser>().map { it.id }.map(::ArticleId)

        // Replace the ad provider of the previous feed
        adProvider?.destroy()

        adProvider = adFactoryProvider.createAdProvider(
            margin = context.resources.getDimension(R.dimen.news_ad_margin).toInt(),
            width = context.newsAdWidth
        )

        laneItems.forEach { laneItem ->
            when (laneItem) {
                is TeaserList ->
                    when (laneItem.listTemplate) {
                        // Five templates map to five different provider factories that take the
                        // same arguments. Each call builds a fresh playlist through
                        // articleSource.toSingleArticlePlaylist(), so child segments don't share a
                        // playlist instance.
                        TeaserList.ListTemplate.GENERIC ->
                            addSegment(
                                provider.createGenericListNewsSegment(
                                    laneItem,
                                    page.value,
                                    articleSource.toSingleArticlePlaylist(),
                                    layoutWidth,
                                    onTeaserClicked
                                )
                            )

                        TeaserList.ListTemplate.GENERIC_PICTURES ->
                            addSegment(
                                provider.createGenericPictuesListNewsSegment(
                                    laneItem,
                                    page.value,
                                    articleSource.toSingleArticlePlaylist(),
                                    layoutWidth,
                                    onTeaserClicked
                                )
                            )

                        TeaserList.ListTemplate.NUMBERED ->
                            addSegment(
                                provider.createNumberedListNewsSegment(
                                    laneItem,
                                    page.value,
                                    articleSource.toSingleArticlePlaylist(),
                                    layoutWidth,
                                    onTeaserClicked
                                )
                            )

                        TeaserList.ListTemplate.TIMESTAMP ->
                            addSegment(
                                provider.createTimestampListNewsSegment(
                                    laneItem,
                                    page.value,
                                    articleSource.toSingleArticlePlaylist(),
                                    layoutWidth,
                                    onTeaserClicked
                                )
                            )

                        // Any template not listed above reaches the else branch, which adds no
                        // segment, so that list item produces nothing in the feed.
                        TeaserList.ListTemplate.TEASER ->
                            addSegment(
                                provider.createTeaserListSegment(
                                    laneItem,
                                    page.value,
                                    articleSource.toSingleArticlePlaylist(),
                                    layoutWidth,
                                    onTeaserClicked
                                )
                            )

                        else -> Unit
                    }

                is SuggestedTags ->
                    addSegment(
                        provider.createSuggestedThemesSegment(
                            laneItem.title,
                            laneItem.url
                        )
                    )

                is FollowedTags ->
                    addSegment(
                        provider.createPersonalThemesSegment(
                            laneItem.title,
                            laneItem.url
                        )
                    )

                is Tickers ->
                    addSegment(
                        provider.createTickersSegment(
                            segmentData.feed,
                            laneItem,
                            articleSource.toSingleArticlePlaylist(),
                            onTeaserClicked
                        )
                    )

                is LocalNewsBox ->
                    addSegment(
                        provider.createLocalNewsSegment(
                            page.value,
                            articleSource.toSingleArticlePlaylist(),
                            layoutWidth,
                            laneItem,
                            onTeaserClicked
                        )
                    )

                is Ad -> {
                    // Only ads targeted at the current device type are shown
                    laneItem
                        .takeIf {
                            // The phone flag picks the literal that the ad's target must equal.
                            // For example, with isPhone true, an ad whose target is "tablet" fails
                            // takeIf, yields null, and no segment is added.
                            it.target == when (isPhone) {
                                true -> "mobile"
                                false -> "tablet"
                            }
                        }
                        ?.let {
                            // The ?.let on adProvider binds its current value, because a mutable
                            // property can't be smart-cast. If the provider is null, the chain
                            // yields null and the ad is skipped.
                            adProvider?.let { adProvider ->
                                provider.createNewsFeedAdSegment(
                                    ad = it,
                                    adMetadata = segmentData.feed?.adMetadata,
                                    adProvider = adProvider
                                )
                            }
                        }?.let(::addSegment)
                }

                is Teaser -> {
                    // A teaser group is emitted in a fixed order: head, teaser row, then a divider
                    // and a row for each rendered link, then the tail. The head is keyed by
                    // laneItem.hashCode(), the same value the tail uses as its id, which pairs the
                    // two.
                    add(teaserGroupHeadDelegate(null), laneItem.hashCode())

                    // The main teaser row. Its delegate depends on both the teaser and
                    // layoutWidth.
                    add(
                        delegate = delegate(laneItem, layoutWidth),
                        data = Data(
                            analytics = analytics,
                            componentProvider = componentProvider,
                            dialogProvider = dialogProvider,
                            safeLoginManager = safeLoginManager,
                            safe = safe,
                            savedArticlesService = savedArticlesService,
                            page = page.value,
                            laneItem = laneItem,
                            articleSource = articleSource,
                            highlight = laneItem.highlight,
                            articleIds = teaserIds,
                            onTeaserClicked = onTeaserClicked
                        )
                    )

                    // A link whose linkDelegate returns null is skipped entirely, divider
                    // included. For example, with three links where the second has no delegate,
                    // the output is head, teaser, divider, link 1, divider, link 3, tail.
                    laneItem.links.forEach { link ->
                        link.linkDelegate(layoutWidth)?.let {
                            // The divider takes its theme, negative and highlight from the parent
                            // teaser, not from the link.
                            add(
                                delegate = teaserGroupDividerDelegate(laneItem.themeRes),
                                data = TeaserGroupDividerDelegateData(
                                    negative = laneItem.negative,
                                    highlight = laneItem.highlight
                                )
                            )

                            // The link row gets its own Data with laneItem set to the link, but
                            // highlight still comes from the parent teaser.
                            add(
                                delegate = it,
                                data = Data(
                                    analytics = analytics,
                                    componentProvider = componentProvider,
                                    dialogProvider = dialogProvider,
                                    safeLoginManager = safeLoginManager,
                                    safe = safe,
                                    savedArticlesService = savedArticlesService,
                                    page = page.value,
                                    laneItem = link,
                                    articleSource = articleSource,
                                    highlight = laneItem.highlight,
                                    articleIds = teaserIds,
                                    onTeaserClicked = onTeaserClicked
                                )
                            )
                        }
                    }

                    // Closes the group. It carries the parent's negative flag and the same
                    // hashCode-based id as the head.
                    add(
                        delegate = teaserGroupTailDelegate(Pair(null, layoutWidth)),
                        data = TeaserGroupTailDelegateData(
                            negative = laneItem.negative,
                            id = laneItem.hashCode()
                        )
                    )
                }

                is EditionCover -> {
                    // The issue layout data is created afresh on each update from the cover's
                    // edition data.
                    add(
                        delegate = EditionCoverDelegate,
                        data = EditionCoverDelegate.Data(
                            laneItem,
                            issueLayoutDatafactory.create(laneItem.toEditionData(), false)
                        )
                    )
                }

                is StockTicker -> {
                    // The stock instruments are wrapped in an ImmutableObservable, so the child
                    // segment sees a fixed value taken from this feed snapshot.
                    addSegment(
                        provider.createStockTickerSegment(
                            laneItem.stockDataUrl,
                            ImmutableObservable(laneItem.stockInstruments)
                        )
                    )
                }
            }
        }
    }

    /**
     * Runs the base attach first and then starts loading ads.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Loads only a provider that already exists, meaning one created by an update before
        // attaching. A provider created by an update while already attached is not loaded by this
        // method.
        adProvider?.load()
    }

    /**
     * Runs the base detach first and then releases the ad provider.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        adProvider?.destroy()
        // Clearing the field after destroy means a later update's destroy call won't reach this
        // provider again, and a later attach won't load a destroyed one.
        adProvider = null
    }

    /**
     * Per-row payload shared by teaser rows and link rows. analytics is not stored as a field; it
     * is only captured by the default sendAnalyticsEvent lambda. That lambda sends category
     * "gesture" and action "open_article_from_list" with a label joined by slashes. For example,
     * ("front", "news", "3") gives "front/news/3".
     */
    class Data(
        analytics: Analytics,
        val componentProvider: ComponentProvider,
        val dialogProvider: DialogProvider,
        val safeLoginManager: SafeLoginManager,
        val safe: Safe,
        val savedArticlesService: SavedArticlesService,
        val page: RemoteConfig.Page?,
        val laneItem: Teaser,
        val articleIds: List<ArticleId>?,
        val articleSource: ArticleSource.Builder,
        val highlight: Boolean,
        val onTeaserClicked: (teaserId: String) -> Unit,
        val sendAnalyticsEvent: (pageName: String, section: String, index: String) -> Unit = { pageName, section, index ->
            analytics.sendEvent(
                "gesture",
                "open_article_from_list",
                "$pageName/$section/$index"
            )
        }
    ) : NewsElementData() {
        // Starts as null, and nothing in this file assigns it.
        var ingressWebView: IFrameWebView? = null

        // Builds a new ArticleInfoData on every call, from the stored services and the teaser.
        fun articleInfoData() = ArticleInfoData(dialogProvider, safeLoginManager, safe, savedArticlesService, laneItem)

        // Read from laneItem on each access, so it always matches the teaser held by this Data.
        val negative: Boolean get() = laneItem.negative
    }

    /**
     * A data class, so two SegmentData instances are equal exactly when their feeds are equal. A
     * null feed makes update add no rows.
     */
    data class SegmentData(val feed: Feed?)
}

// Ad width depends on whether the device is a phone or a tablet
private val Context.newsAdWidth: Int
    get() = deviceType.let(
        { resources.displayMetrics.widthPixels },
        { (resources.displayMetrics.widthPixels - 2 * resources.getDimension(R.dimen.news_ad_margin)).toInt() }
    )
