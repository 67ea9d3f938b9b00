/*
 * Provides the app's segment factory to dependency injection. The module registers a
 * `SegmentProvider` with `single` and resolves each dependency by type through `get()`. It hands
 * them to `segmentProvider`, which returns an anonymous object that keeps every dependency in its
 * closure. Each `create…` call builds a new segment for a news feed, search, ad, personal tags,
 * audio, stock ticker, teaser list, local news or sticky cards, passing in the subset of
 * dependencies that segment needs. The provider computes its application context and `isPhone`
 * flag once when it is created, and every segment it makes shares them.
 */
package fi.fenravo.snap.app.koin

import android.content.Context
import com.fenravo.android.koin.snapModule
import com.fenravo.snap.stock.ticker.StockTickerSegment
import fi.hs.android.appnexus.AdSegment
import fi.hs.android.audio.playlist.PlaylistSegment
import fi.hs.android.audio.playlist.QueueSegment
import fi.hs.android.audio.sections.SectionsSegment
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.UserTagsService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.analytics.KruxSegments
import fi.hs.android.common.api.audio.AudioServiceBindingHandler
import fi.hs.android.common.api.audio.AudioServiceStatus
import fi.hs.android.common.api.audio.PlaylistItem
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.issue.IssueLayoutData
import fi.hs.android.common.api.model.Ad
import fi.hs.android.common.api.model.AdMetadata
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.LocalNewsBox
import fi.hs.android.common.api.model.StockInstrument
import fi.hs.android.common.api.model.TeaserList
import fi.hs.android.common.api.model.Tickers
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.api.providers.AdFactoryProvider
import fi.hs.android.common.api.providers.AdProvider
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.database.Database
import fi.hs.android.localnews.LocalNewsSegment
import fi.hs.android.news.DefaultNewsSegment
import fi.hs.android.news.NewsSegment
import fi.hs.android.news.segment.GenericListNewsSegment
import fi.hs.android.news.segment.NumberedListNewsSegment
import fi.hs.android.news.segment.TeaserListSegment
import fi.hs.android.news.segment.TickersSegment
import fi.hs.android.news.segment.TimestampListNewsSegment
import fi.hs.android.personal.interest.segments.PersonalInterestsIntroCardSegment
import fi.hs.android.personal.interest.segments.PersonalInterestsSelectionSegment
import fi.hs.android.personal.tags.PersonalTagsSegment
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.search.SearchSegment
import fi.hs.stickycards.StickyCardsSegment
import info.ljungqvist.yaol.Observable
import fi.hs.android.common.DeviceType
import fi.hs.android.common.deviceType

/**
 * Each `get()` is resolved by the declared type of the matching `segmentProvider` parameter. The
 * arguments are named, so their order here can differ from the function's order. A new parameter
 * on `segmentProvider` needs a binding for its type in the container, or building this single
 * fails.
 */
val segmentProviderModule = snapModule {
    single<SegmentProvider> {
        segmentProvider(
            adFactoryProvider = get(),
            analytics = get(),
            audioServiceBindingHandler = get(),
            ttsPlaylistStatusService = get(),
            componentProvider = get(),
            db = get(),
            dialogProvider = get(),
            safeLoginManager = get(),
            issueLayoutDataFactory = get(),
            kruxSegments = get(),
            remoteConfigComponent = get(),
            safe = get(),
            savedArticlesService = get(),
            settings = get(),
            urlUtils = get(),
            userEntitlements = get(),
            userTagsService = get(),
            context = get(),
        )
    }
}

/**
 * Builds the provider as an anonymous object. The parameters are captured, not copied into fields,
 * so every segment built by one provider instance receives the same service objects.
 */
@Suppress("LongParameterList")
private fun segmentProvider(
    context: Context,
    adFactoryProvider: AdFactoryProvider,
    analytics: Analytics,
    componentProvider: ComponentProvider,
    dialogProvider: DialogProvider,
    safeLoginManager: SafeLoginManager,
    issueLayoutDataFactory: IssueLayoutData.Factory,
    safe: Safe,
    savedArticlesService: SavedArticlesService,
    db: Database,
    userTagsService: UserTagsService,
    kruxSegments: KruxSegments,
    settings: Settings,
    ttsPlaylistStatusService: AudioServiceStatus,
    audioServiceBindingHandler: AudioServiceBindingHandler,
    remoteConfigComponent: Observable<RemoteConfig>,
    urlUtils: UrlUtils,
    userEntitlements: UserEntitlements,
): SegmentProvider =
        object : SegmentProvider {
            // Only the phone check and `SectionsSegment` use this application context.
            // `NewsSegment` and the two article ad factories receive the `context` that was passed
            // in.
            val applicationContext: Context = context.applicationContext

            // Evaluated once when the provider is built, not per segment. Every `NewsSegment` from
            // this provider therefore gets the same value, even if it is created much later.
            val isPhone = applicationContext.deviceType == DeviceType.PHONE

            // Shared builder behind the two public feed overloads below. It wires the full
            // article-interaction dependencies into `NewsSegment`. It passes `index` as
            // `layoutWidth` and `onBooleanResult` as `load`, and passes `this` so the segment can
            // reach the same provider. Both current callers pass a no-op `load` callback.
            fun createNewsSegment(
                segmentDataObservable: Observable<NewsSegment.SegmentData>,
                pageObservable: Observable<RemoteConfig.Page?>,
                builder: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
                onBooleanResult: (Boolean) -> Unit,
            ): Segment<*> = NewsSegment(
                adFactoryProvider = adFactoryProvider,
                analytics = analytics,
                componentProvider = componentProvider,
                dialogProvider = dialogProvider,
                safeLoginManager = safeLoginManager,
                issueLayoutDatafactory = issueLayoutDataFactory,
                safe = safe,
                savedArticlesService = savedArticlesService,
                provider = this,
                context = context,
                observable = segmentDataObservable,
                page = pageObservable,
                articleSource = builder,
                layoutWidth = index,
                isPhone = isPhone,
                onTeaserClicked = onTeaserClicked,
                load = onBooleanResult,
            )

            // Unlike the other feed factories, this one reads from the database. Here `index`
            // becomes `pageSize` and the click callback becomes `callback`, and the segment gets
            // no phone flag.
            override fun createDefaultNewsSegment(
                pageObservable: Observable<RemoteConfig.Page.FeedPage?>,
                builder: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> = DefaultNewsSegment(
                db = db,
                provider = this,
                pageObservable = pageObservable,
                sourceBuilder = builder,
                pageSize = index,
                callback = onTeaserClicked,
            )

            // The `index` argument is used as the search's `startPage`. The click callback is
            // passed as `onResult`, so opening a result goes through the caller's teaser handler.
            override fun createSearchSegment(
                page: Observable<RemoteConfig.Page>,
                builder: ArticleSource.Builder,
                index: Int,
                searchQueryObservable: Observable<String>,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> = SearchSegment(
                analytics = analytics,
                db = db,
                provider = this,
                pages = page,
                articleSourceBuilder = builder,
                startPage = index,
                queries = searchQueryObservable,
                onResult = onTeaserClicked,
            )

            // Adapts a stream of `Feed` to the `SegmentData` stream that the private builder
            // expects by wrapping each emitted feed with `map`. The call resolves to the private
            // overload because its first argument is an `Observable<NewsSegment.SegmentData>`, not
            // an `Observable<Feed>`.
            override fun createNewsSegment(
                observable: Observable<Feed>,
                page: Observable<RemoteConfig.Page?>,
                articleSource: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> = createNewsSegment(
                segmentDataObservable = observable.map { feed -> NewsSegment.SegmentData(feed) },
                pageObservable = page,
                builder = articleSource,
                index = index,
                onTeaserClicked = onTeaserClicked,
                onBooleanResult = {},
            )

            // Same path as the feed overload, but the source emits `Feed?`, so `SegmentData` can
            // be built from null. The parameter names are swapped relative to their use: `entry`
            // is the feed stream and `observable` is the page stream.
            override fun createTagFeedSegment(
                entry: Observable<Feed?>,
                observable: Observable<RemoteConfig.Page?>,
                builder: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> = createNewsSegment(
                segmentDataObservable = entry.map { NewsSegment.SegmentData(it) },
                pageObservable = observable,
                builder = builder,
                index = index,
                onTeaserClicked = onTeaserClicked,
                onBooleanResult = {},
            )

            // Returns a segment only when metadata exists and ads are not disabled. Otherwise it
            // returns null, and callers must handle that case.
            override fun createNewsFeedAdSegment(
                ad: Ad,
                metadata: AdMetadata?,
                provider: AdProvider,
            ): Segment<*>? {
                // The `== true` comparison covers null metadata. For example, metadata null gives
                // `null == true`, which is false, so `adMeta` becomes `metadata`, which is null.
                // Metadata with `disableAds = true` also yields null. Only metadata with
                // `disableAds` false is kept.
                val adMeta = if (metadata?.disableAds == true) null else metadata
                return if (adMeta != null) {
                    // Catches every `Throwable` thrown while the ad is built, including errors.
                    // The failure is logged and turned into a null result, so it does not
                    // propagate to the code assembling the feed.
                    try {
                        AdSegment.createNewsFeedAdSegment(ad, adMeta, provider)
                    } catch (e: Throwable) {
                        logger.error(e) { "Error creating NewsFeedAdSegment" }
                        null
                    }
                } else {
                    null
                }
            }

            // Forwards all inputs, including the optional ad index, to the ad module's article
            // factory, along with the context given to the provider.
            override fun createArticleAdSegment(
                config: RemoteConfig.Ads.AdConfig,
                adIndex: Int?,
                provider: AdProvider,
                article: Article,
                articleSource: Observable<Boolean>,
            ): Segment<*> = AdSegment.createArticleAdSegment(
                context,
                config,
                adIndex,
                provider,
                article,
                articleSource,
            )

            // Built from the same kind of inputs as the article ad, but routed to the ad module's
            // in-article factory.
            override fun createInArticleAdSegment(
                config: RemoteConfig.Ads.AdConfig,
                adIndex: Int?,
                provider: AdProvider,
                article: Article,
                articleSource: Observable<Boolean>,
            ): Segment<*> = AdSegment.createInArticleAdSegment(
                context,
                config,
                provider,
                article,
                articleSource,
            )

            // Differs from the personal themes factory only in two arguments: it shows at most
            // three tags and marks them as suggestions.
            override fun createSuggestedThemesSegment(
                title: String,
                personalTagsUrl: String,
            ): Segment<*> =
                PersonalTagsSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    db = db,
                    maxNumberOfItems = 3,
                    personalTagsUrl = personalTagsUrl,
                    suggestedTags = true,
                    title = title,
                    userTagsService = userTagsService,
                )

            // Uses `Int.MAX_VALUE` as the item limit, so the list is effectively unbounded and
            // shows every followed tag. `suggestedTags` is false, so these are the user's own tags
            // rather than suggestions.
            override fun createPersonalThemesSegment(
                title: String,
                personalTagsUrl: String,
            ): Segment<*> =
                PersonalTagsSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    db = db,
                    maxNumberOfItems = Int.MAX_VALUE,
                    personalTagsUrl = personalTagsUrl,
                    suggestedTags = false,
                    title = title,
                    userTagsService = userTagsService,
                )

            // Needs no dependencies, so each call returns a fresh intro card.
            override fun createPersonalInterestsIntroCardSegment(): Segment<*> = PersonalInterestsIntroCardSegment()

            // The selection list is read from settings at the moment each segment is created.
            override fun createPersonalInterestsSelectionSegment(): Segment<*> =
                PersonalInterestsSelectionSegment(
                    selectionList = settings.personalInterestsTags,
                )

            // The `expanded` flag is passed as `finishOnUserSelection`. Of all the factories here,
            // only this segment receives the application context, remote config, URL utilities and
            // entitlements together.
            override fun createAudioSectionsSegment(expanded: Boolean): Segment<*> =
                SectionsSegment(
                    analytics = analytics,
                    statusService = ttsPlaylistStatusService,
                    componentProvider = componentProvider,
                    remoteConfigComponent = remoteConfigComponent,
                    savedArticlesService = savedArticlesService,
                    urlUtils = urlUtils,
                    userEntitlements = userEntitlements,
                    context = applicationContext,
                    finishOnUserSelection = expanded,
                )

            // Builds the queue from the shared audio status service and the binding handler for
            // the audio service.
            override fun createAudioQueueSegment(itemListObservable: Observable<List<PlaylistItem>>): Segment<*> =
                QueueSegment(
                    statusService = ttsPlaylistStatusService,
                    componentProvider = componentProvider,
                    audioServiceBindingHandler = audioServiceBindingHandler,
                )

            // Gives the playlist a reference to this same provider, alongside the status service
            // it shares with the queue and sections segments.
            override fun createAudioPlaylistSegment(): Segment<*> =
                PlaylistSegment(
                    provider = this,
                    statusService = ttsPlaylistStatusService,
                )

            // The observable list of instruments becomes the segment's `symbols`. Database, remote
            // config and URL utilities are passed alongside the data URL.
            override fun createStockTickerSegment(
                stockDataUrl: String,
                itemListObservable: Observable<List<StockInstrument>>,
            ): Segment<*> =
                StockTickerSegment(
                    db = db,
                    remoteConfigComponent = remoteConfigComponent,
                    urlUtils = urlUtils,
                    stockDataUrl = stockDataUrl,
                    symbols = itemListObservable,
                )

            // This and the three list factories below take the same inputs and wire the same
            // article-interaction dependencies. The `index` argument becomes `layoutWidth`, and
            // `page` is a plain value here rather than an observable.
            override fun createTeaserListSegment(
                teaserList: TeaserList,
                page: RemoteConfig.Page?,
                builder: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> =
                TeaserListSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    db = db,
                    dialogProvider = dialogProvider,
                    safe = safe,
                    safeLoginManager = safeLoginManager,
                    savedArticlesService = savedArticlesService,
                    page = page,
                    articleSource = builder,
                    layoutWidth = index,
                    teaserList = teaserList,
                    onTeaserClicked = onTeaserClicked,
                )

            // Same wiring as the teaser list, but it constructs `NumberedListNewsSegment`.
            override fun createNumberedListNewsSegment(
                teaserList: TeaserList,
                page: RemoteConfig.Page?,
                builder: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> =
                NumberedListNewsSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    db = db,
                    dialogProvider = dialogProvider,
                    safeLoginManager = safeLoginManager,
                    safe = safe,
                    savedArticlesService = savedArticlesService,
                    page = page,
                    articleSource = builder,
                    layoutWidth = index,
                    teaserList = teaserList,
                    onTeaserClicked = onTeaserClicked,
                )

            // Same wiring again, except that this segment's constructor takes the teaser list as
            // `list`.
            override fun createTimestampListNewsSegment(
                teaserList: TeaserList,
                page: RemoteConfig.Page?,
                builder: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> =
                TimestampListNewsSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    db = db,
                    dialogProvider = dialogProvider,
                    safeLoginManager = safeLoginManager,
                    safe = safe,
                    savedArticlesService = savedArticlesService,
                    page = page,
                    articleSource = builder,
                    layoutWidth = index,
                    list = teaserList,
                    onTeaserClicked = onTeaserClicked,
                )

            // Shares `GenericListNewsSegment` with the pictures variant below. The two differ only
            // in `showPicture`, which is false here.
            override fun createGenericListNewsSegment(
                teaserList: TeaserList,
                page: RemoteConfig.Page?,
                builder: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> =
                GenericListNewsSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    db = db,
                    dialogProvider = dialogProvider,
                    safeLoginManager = safeLoginManager,
                    safe = safe,
                    savedArticlesService = savedArticlesService,
                    page = page,
                    articleSource = builder,
                    layoutWidth = index,
                    showPicture = false,
                    teaserList = teaserList,
                    onTeaserClicked = onTeaserClicked,
                )

            // Identical to the generic list factory except that `showPicture` is true.
            override fun createGenericPictuesListNewsSegment(
                teaserList: TeaserList,
                page: RemoteConfig.Page?,
                builder: ArticleSource.Builder,
                index: Int,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> =
                GenericListNewsSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    db = db,
                    dialogProvider = dialogProvider,
                    safeLoginManager = safeLoginManager,
                    safe = safe,
                    savedArticlesService = savedArticlesService,
                    page = page,
                    articleSource = builder,
                    layoutWidth = index,
                    showPicture = true,
                    teaserList = teaserList,
                    onTeaserClicked = onTeaserClicked,
                )

            // Takes no page or layout width. The feed may be null and is passed through as-is with
            // the tickers and source builder.
            override fun createTickersSegment(
                feed: Feed?,
                tickers: Tickers,
                builder: ArticleSource.Builder,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> =
                TickersSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    articleSource = builder,
                    feed = feed,
                    tickers = tickers,
                    onTeaserClicked = onTeaserClicked,
                )

            // Of all the factories here, only this one receives `kruxSegments`. It also gets
            // settings, and `index` becomes `layoutWidth` as in the other list segments.
            override fun createLocalNewsSegment(
                page: RemoteConfig.Page?,
                builder: ArticleSource.Builder,
                index: Int,
                localNewsBox: LocalNewsBox,
                onTeaserClicked: (String) -> Unit,
            ): Segment<*> =
                LocalNewsSegment(
                    analytics = analytics,
                    componentProvider = componentProvider,
                    db = db,
                    dialogProvider = dialogProvider,
                    kruxSegments = kruxSegments,
                    safe = safe,
                    safeLoginManager = safeLoginManager,
                    savedArticlesService = savedArticlesService,
                    settings = settings,
                    articleSource = builder,
                    layoutWidth = index,
                    box = localNewsBox,
                    page = page,
                    onTeaserClicked = onTeaserClicked,
                )

            // Needs only the remote config observable.
            override fun createStickyCardsSegment(): Segment<*> =
                StickyCardsSegment(remoteConfigProvider = remoteConfigComponent)
        }
