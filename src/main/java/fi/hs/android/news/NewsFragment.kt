/*
 * Shows one feed page from the remote configuration as a pull-to-refresh list and records how long
 * each article teaser stays on screen. The page id argument selects a feed page from the
 * configuration observable, and that page drives the database feed lookup, the theme, the loading
 * spinner and the impression source. In onAttach the fragment builds a NewsPageSegment, takes its
 * adapter and hooks visibility tracking onto it, so that work must be done before onCreateView
 * reads newsAdapter. Visible teasers collect in an in-memory map, and each flush sends them
 * through the current impressions builder and then replaces that builder. Loading is forwarded to
 * whichever Loadable segment the page segment reports back through onSegmentCreated.
 */
package fi.hs.android.news

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fenravo.android.FenravoUtils
import com.fenravo.android.colorFromAttr
import com.fenravo.android.extensions.argumentString
import com.fenravo.android.extensions.argumentStringOpt
import com.fenravo.android.extensions.ifContext
import com.fenravo.android.extensions.size
import com.fenravo.android.extensions.width
import com.fenravo.android.extensions.windowManager
import com.fenravo.android.extensions.withTheme
import com.fenravo.android.isNonNull
import com.fenravo.android.recyclerview.FastScrollingLinearLayoutManager
import com.fenravo.android.runInUi
import com.fenravo.android.time.Duration
import com.fenravo.android.time.Timestamp

import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.EventType
import fi.hs.android.common.api.analytics.ImpressionsDataBuilder
import fi.hs.android.common.api.analytics.PersonalizationAnalytics
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.model.AnalyticsMetadata
import fi.hs.android.common.api.model.Feed
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.onboarding.OnboardingCardUtils
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.SegmentProvider
import fi.hs.android.common.api.settings.Settings
import fi.hs.android.common.fragments.Loadable
import fi.hs.android.common.fragments.SnapFragment
import fi.hs.android.common.fragments.ThemeHolder
import fi.hs.android.common.newspage.AdapterVisibilityListener
import fi.hs.android.common.newspage.NewsElementData
import fi.hs.android.common.setup
import fi.hs.android.common.state.UserEntitlements
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.common.ui.getSnapActivity
import fi.hs.android.database.Database
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.news.databinding.NewsFragmentBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.recyclerviewsegment.SegmentAdapter

import info.ljungqvist.yaol.Observable
import info.ljungqvist.yaol.Subscription
import info.ljungqvist.yaol.lazyWrapper
import info.ljungqvist.yaol.mutableObservable
import info.ljungqvist.yaol.android.closeOnDestroy
import info.ljungqvist.yaol.android.onChangeOnMain
import info.ljungqvist.yaol.android.runAndOnChangeOnMain

import mu.KotlinLogging

import fi.hs.android.common.themeRes

import org.koin.android.ext.android.inject

private val logger = KotlinLogging.logger {}

/**
 * Implements Loadable by forwarding to loadFunction, and ThemeHolder through the theme resource of
 * the page's database feed.
 */
open class NewsFragment : SnapFragment(), Loadable, ThemeHolder {

    /**
     * Opened in onResume and closed in onPause, so section views are reported only while the
     * fragment is resumed.
     */
    private var analyticsSubscription: Subscription? = null

    /**
     * This subscription and the next two are opened in onAttach and closed in onDetach.
     */
    private var articleImpressionSourceSubscription: Subscription? = null
    lateinit var newsAdapter: SegmentAdapter

    private var profileIdSubscription: Subscription? = null
    private var isPageLoadingSubscription: Subscription? = null
    /**
     * Read from the page configuration in onAttach and passed to each new impressions builder.
     */
    private var splitTestVariant: String? = null

    val db by inject<Database>()
    val remoteConfigComponent by inject<Observable<RemoteConfig>>()
    val componentProvider by inject<ComponentProvider>()
    val segmentProvider by inject<SegmentProvider>()
    private val settings by inject<Settings>()
    private val analytics by inject<Analytics>()
    val onboardingCardUtils by inject<OnboardingCardUtils>()
    private val analyticsEngine by inject<PersonalizationAnalytics>()
    private val userEntitlements by inject<UserEntitlements>()
    private val safe by inject<Safe>()

    var binding: NewsFragmentBinding? = null
    /**
     * Set through the companion setArguments before the fragment is used; every page lookup here
     * is keyed by it.
     */
    var newsPageId: String by argumentString()
    var newsPageTitle: String? by argumentStringOpt()
    val remoteConfig: RemoteConfig by remoteConfigComponent

    /**
     * Throws when the id does not resolve to a feed page, so a wrong id fails on the first
     * configuration value rather than showing an empty list.
     */
    open val pageObservable: Observable<RemoteConfig.Page.FeedPage> by lazy {
        remoteConfigComponent.map {
            it.pages.feedPage(newsPageId)
                ?: throw IllegalArgumentException("Page having id $newsPageId must be a feed page")
        }
    }

    /**
     * Delegates to pageObservable, so each read gives the page for the current configuration.
     */
    private val page: RemoteConfig.Page.FeedPage by lazyWrapper { pageObservable }

    /**
     * Switches to the database feed for the new page url whenever the configuration changes the
     * page.
     */
    private val feedObservable: Observable<Feed?> by lazy {
        pageObservable.flatMap { page ->
            db.getFeed(page.url).observable()
        }
    }

    /**
     * Null when there is no feed or the feed has no theme; onCreateView then takes the background
     * colour from the plain context.
     */
    override val themeObservable: Observable<Int?> by lazy {
        feedObservable.map { feed ->
            feed?.themeRes
        }
    }

    /**
     * Subclasses can override this to keep the scroll position when the view is created.
     */
    open val scrollToTop: Boolean = true

    /**
     * Attached to the adapter in onAttach and detached in onDetach; its enter and exit events
     * reach impressionsDataHandler through articleImpressionsDataHandler.
     */
    private val adapterVisibilityListener = AdapterVisibilityListener()

    /**
     * Holds the observable of the delay before ads are shown; set in onAttach.
     */
    private val timeBeforeShowingAdsObservable =
        mutableObservable<Observable<Duration>?>(null)

    /**
     * Delay before ads are shown, handed to the segments as their refresh observable.
     */
    protected val refreshObservableForSegments =
        timeBeforeShowingAdsObservable.flatMapNullable { it }

    /**
     * Pull-to-refresh handler that jumps back to the top and asks for a refreshing load; lazy, so
     * one lambda is created and handed to swipeRefresh.
     */
    private val newsRefreshListener: () -> Unit by lazy {
        {
            binding?.recyclerView?.scrollToPosition(0)
            load(true)
        }
    }

    /**
     * Unlike pageObservable, this gives null instead of throwing when the id is not a feed page.
     */
    open val articleImpressionSourceObservable: Observable<String?> by lazy {
        remoteConfigComponent.map { config ->
            config.pages.feedPage(newsPageId)?.articleImpressionSource
        }
    }

    /**
     * Keyed by teaser, holding the elapsed-realtime instant at which each one became visible.
     */
    private val impressionsDataHandler = object : ArticleVisibilityListener {
        val visibles = mutableMapOf<Teaser, Timestamp.RelativeTime>()

        override fun enter(teaser: Teaser) {
            // Only the first enter records a start, so a repeated enter without an exit does not
            // reset the timer.
            if (visibles[teaser] == null) {
                visibles[teaser] = Timestamp.RelativeTime(SystemClock.elapsedRealtime())
            }
        }

        override fun exit(teaser: Teaser) {
            // A teaser counts as free when the hard paywall would not be shown for it.
            val freeTeaser = (!userEntitlements.shouldShowHardPaywall(teaser))
            val timeStartedTracking = visibles[teaser]
            val analyticsMetadata = teaser.peAnalyticsMetadata

            // An impression is added only when a start time and analytics metadata both exist;
            // with no builder it is dropped.
            if (timeStartedTracking != null && analyticsMetadata != null) {
                impressionsDataBuilder?.addImpression(
                    id = (teaser as TeaserModel).id,
                    isFree = freeTeaser,
                    duration = timeStartedTracking.elapsed,
                    metadata = analyticsMetadata,
                    isClicked = false
                )
            }
            // The entry is removed in every case, so the next enter starts a new timing.
            visibles.remove(teaser)
        }
    }
    /**
     * Null when the page has no impression source or it is blank; impressions are then discarded
     * on flush.
     */
    var impressionsDataBuilder: ImpressionsDataBuilder? = null
    /**
     * Filled from saved state in onViewStateRestored, then consumed and cleared in onResume.
     */
    var savedArticleItemId: Long? = null

    /**
     * Drives the pull-to-refresh spinner through isPageLoadingSubscription.
     */
    open val isPageLoadingObservable: Observable<Boolean> by lazy {
        pageObservable.map { it.url }
            .flatMap(db::isPageLoading)
    }

    /**
     * No-op until onSegmentCreated receives a Loadable segment, so any load before that does
     * nothing.
     */
    protected var loadFunction: (Boolean) -> Unit = {}

    /**
     * Null when there is no feed or the feed has no analytics metadata; otherwise pairs the
     * metadata with the current page.
     */
    open val analyticsObservable: Observable<Pair<AnalyticsMetadata, RemoteConfig.Page.FeedPage>?> by lazy {
        feedObservable.map {
            it?.analyticsMetadata?.let { metadata -> metadata to page }
        }
    }

    /**
     * Handed to the default news segment; a click flushes impressions with the clicked teaser
     * marked.
     */
    protected val onTeaserClicked = ::flushImpressionData

    /**
     * Passing the current builder's source means a fresh builder for the same source replaces the
     * one just sent.
     */
    private fun flushImpressionData(clicked: String? = null) {
        newImpressionDataSource(clicked, impressionsDataBuilder?.source)
    }

    /**
     * Sends the impressions collected so far and starts a new impressions data builder for [sourceOpt].
     */
    private fun newImpressionDataSource(clicked: String?, sourceOpt: String?) {
        // All of the flush work is inside ifContext, because the new builder needs the context.
        ifContext { context ->
            logger.debug { "flushImpressionData($sourceOpt)" }
            // Teasers still visible get an impression with their duration so far; for example with
            // teasers a and b on screen and clicked "a", a is sent as clicked and b as not
            // clicked, while teasers without metadata are skipped.
            impressionsDataBuilder?.let { builder ->
                impressionsDataHandler.visibles.forEach { (teaser, time) ->
                    val metadata = teaser.peAnalyticsMetadata ?: return@forEach
                    val freeTeaser = (!userEntitlements.shouldShowHardPaywall(teaser))
                    builder.addImpression(
                        id = (teaser as TeaserModel).id,
                        isFree = freeTeaser,
                        duration = time.elapsed,
                        metadata = metadata,
                        isClicked = (clicked == teaser.id)
                    )
                }
            }
            // Cleared even when there is no builder, so every pending timing from before the flush
            // is dropped.
            impressionsDataHandler.visibles.clear()
            impressionsDataBuilder?.sendImpressions()
            // A null or blank source leaves no builder until a usable source arrives.
            impressionsDataBuilder = sourceOpt?.takeIf { it.isNotBlank() }
                ?.let { analyticsEngine.impressionDataBuilder(context, it, splitTestVariant) }
        }
    }

    /**
     * Open so subclasses can supply another segment; the context must lead to a SnapActivity, and
     * the page name falls back to the configured page name.
     */
    open fun createNewsSegment(context: Context): Segment<*> {
        val snapActivity = context.getSnapActivity().isNonNull() as SnapActivity
        return NewsPageSegment(
            componentProvider = componentProvider,
            onboardingCardUtils = onboardingCardUtils,
            remoteConfigComponent = remoteConfigComponent,
            snapActivity = snapActivity,
            page = pageObservable,
            observable = refreshObservableForSegments,
            headerSegment = segmentProvider.createStickyCardsSegment(),
            initialSegment = { configPage, articleSource ->
                segmentProvider.createDefaultNewsSegment(configPage, articleSource, R.dimen.match_parent, onTeaserClicked)
            },
            pageName = newsPageTitle ?: page.name,
            segmentListener = ::onSegmentCreated
        )
    }

    /**
     * Runs subscriptions, the ad delay, the split test variant and then segment creation in that
     * order; the adapter made here is what onCreateView installs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A change of account id scrolls to the top and forces a refreshing load.
        profileIdSubscription = safe.userProfileObservable
            .map { it?.accountIdEncoded }
            .onChangeOnMain {
                binding?.recyclerView?.scrollToPosition(0)
                load(true)
            }
        // Each impression source value flushes pending impressions and starts a builder for that
        // source.
        articleImpressionSourceSubscription = articleImpressionSourceObservable.runAndOnChange {
            newImpressionDataSource(null, it)
        }
        isPageLoadingSubscription = isPageLoadingObservable.onChangeOnMain { isLoading ->
            binding?.swipeRefresh?.isRefreshing = isLoading
        }

        // The user's own setting wins over the configured noShowPeriod; with no user value and a
        // configured period, the configured period is used.
        timeBeforeShowingAdsObservable.value = settings
            .timeBeforeShowingAdsObservable
            .join(remoteConfigComponent.map { it.onboarding.ads.noShowPeriod }) { userTime, configTime -> userTime ?: configTime }

        splitTestVariant = remoteConfig.pages.pageById(newsPageId)?.splitTestVariant

        // The segment reports its article list segment through onSegmentCreated when its update
        // runs.
        val segment = createNewsSegment(context)
        newsAdapter = segment.adapter()
        adapterVisibilityListener.attach(newsAdapter)
        // Closed in onDetach along with the other subscriptions opened here.
        impressionsDataSubscription = articleImpressionsDataHandler(adapterVisibilityListener, impressionsDataHandler)
    }

    private lateinit var impressionsDataSubscription: Subscription

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return NewsFragmentBinding.inflate(
            inflater, container, false
        ).apply {
            // Uses the adapter created in onAttach.
            recyclerView.adapter = newsAdapter
            // Extra layout space is taken from the ads configuration
            recyclerView.layoutManager = object : FastScrollingLinearLayoutManager(context) {
                override fun calculateExtraLayoutSpace(
                    state: RecyclerView.State,
                    extraLayoutSpace: IntArray
                ) {
                    super.calculateExtraLayoutSpace(state, extraLayoutSpace)
                    // Adds room taken from the ads configuration, based on the list height and its
                    // lazy-loading screen heights setting.
                    remoteConfig.ads.calculateExtraLayoutSpace(
                        height,
                        extraLayoutSpace
                    ) { ads ->
                        @Suppress("DEPRECATION")
                        ads.lazyLoadingScreenHeightsBeforeLoadingFeeds
                    }
                }
            }
            // Assigned before load and scrolling so code that reads binding can already reach
            // these views.
            binding = this
            swipeRefresh.setup(newsRefreshListener)
            if (scrollToTop) {
                binding?.recyclerView?.scrollToPosition(0)
            }
            // Each new view sends pending impressions and starts a builder with the same source.
            flushImpressionData()
            load(false)
            // The background follows the feed theme and is closed with the fragment's destruction.
            themeObservable.map {
                val context = this.context
                (if (it != null) context.withTheme(it) else context)
                    .colorFromAttr(R.attr.snap_color_bg_main)
            }.runAndOnChangeOnMain(false) {
                this.swipeRefresh.background = ColorDrawable(it)
            }.closeOnDestroy(this@NewsFragment)
        }.root
    }

    override fun onDestroyView() {
        // The listener is removed and binding dropped, so later callbacks find no view and do
        // nothing.
        binding?.swipeRefresh?.setOnRefreshListener(null)
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Closes what onAttach opened.
        FenravoUtils.close(
            articleImpressionSourceSubscription,
            isPageLoadingSubscription,
            profileIdSubscription,
            impressionsDataSubscription
        )
        adapterVisibilityListener.detach()
        super.onDetach()
    }

    override fun onPause() {
        FenravoUtils.close(analyticsSubscription)
        super.onPause()
    }

    /**
     * A saved item id is looked up across the adapter positions on the UI thread and the list
     * jumps to the first match.
     */
    override fun onResume() {
        super.onResume()
        // If there is a previous savedArticleItemId we will update scroll position to that
        savedArticleItemId?.let { itemId ->
            runInUi {
                binding?.recyclerView?.let {
                    (0 until newsAdapter.itemCount)
                        .asSequence()
                        .filter { index -> newsAdapter.getItemId(index) == itemId }
                        .firstOrNull()
                        ?.let { pos -> it.scrollToPosition(pos) }
                }
            }
        }
        // reset position
        savedArticleItemId = null
        // And finally onResume analytics tracking
        analyticsSubscription = analyticsObservable.runAndOnChange {
            // A section view is sent only when both the activity and the metadata pair exist.
            val activity = activity
            if (it != null && activity != null) {
                val (metadata, page) = it
                analytics.sendSectionView(activity, metadata, EventType.Appear, page = page)
            }
        }
    }

    /**
     * Saves the stable item id of the first article teaser at or below the first visible position;
     * nothing is saved when there is none.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        (binding?.recyclerView?.layoutManager as? LinearLayoutManager)?.let {
            (it.findFirstVisibleItemPosition() until newsAdapter.itemCount)
                .asSequence()
                // pick the first position holding an article teaser
                .filter { index -> ((newsAdapter.contentAt(index)?.value as? NewsSegment.Data)?.laneItem is Teaser) }
                .firstOrNull()
                // convert to itemId
                ?.let { position -> newsAdapter.getItemId(position) }
                // finally save value
                ?.let { itemId -> outState.putLong(KEY_ITEM_ID, itemId) }
        }
    }

    /**
     * Keeps the load function of a Loadable segment, and a no-op otherwise.
     */
    open fun onSegmentCreated(segment: Segment<*>) {
        logger.debug {
            "Created ${segment.javaClass.simpleName}"
        }
        loadFunction = (segment as? Loadable)?.let { it::load } ?: {}
    }

    override fun onStop() {
        // Flushes only when a builder exists, sending impressions still on screen as the fragment
        // stops.
        if (impressionsDataBuilder != null) {
            flushImpressionData()
        }
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logger.debug {
            val dm = view.context.resources.displayMetrics
            val density = dm.density
            // For example 1080 pixels at density 2.625 gives about 411 dp and the label
            // "values-w411dp".
            val dpWidth = dm.widthPixels / density
            val display = view.context.windowManager.defaultDisplay
            val size = display.size
            val screenWidth = size.width
            val frontWidth = context?.resources?.getDimension(R.dimen.front_width) ?: 0f
            val resourceFile = "values-w${dpWidth.toInt()}dp"
            "onViewCreated density: $density, dp_width: $dpWidth, screen_width (pixels): $screenWidth, front_width: $frontWidth, res-file: $resourceFile"
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Read back by onResume to restore the scroll position.
        savedArticleItemId = savedInstanceState?.getLong(KEY_ITEM_ID)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun smoothScrollToTop() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * Forwards to whatever the last created segment supplied.
     */
    override fun load(refresh: Boolean) = loadFunction(refresh)

    companion object {
        const val KEY_ITEM_ID = "LAYOUT_MANAGER_STATE_KEY"

        // Sets both arguments and returns the same fragment for chaining.
        fun <F : NewsFragment> F.setArguments(
            newsPageId: String,
            title: String? = null
        ): F = this.apply {
            this.newsPageId = newsPageId
            this.newsPageTitle = title
        }
    }
}
