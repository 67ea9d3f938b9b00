package fi.hs.android.tag

import android.content.Context
import com.fenravo.android.extensions.argumentBoolean
import com.fenravo.android.extensions.argumentString
import com.fenravo.android.extensions.getActivity
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.db.observable
import fi.hs.android.common.api.providers.CardProvider
import fi.hs.android.common.ui.SnapActivity
import fi.hs.android.database.boa.AnalyticsMetadataModel
import fi.hs.android.news.NewsFragment
import fi.hs.android.news.NewsPageSegment
import fi.hs.android.recyclerviewsegment.Segment
import info.ljungqvist.yaol.ImmutableObservable
import info.ljungqvist.yaol.Observable
import org.koin.android.ext.android.inject

class TagFeedFragment : NewsFragment() {
    private val tagCardProvider by inject<CardProvider.Tag>()

    /**
     * Both properties are stored in and read from the fragment's arguments.
     */
    var tagId by argumentString()
    var tagCardEnabled by argumentBoolean()

    override val articleImpressionSourceObservable = ImmutableObservable<String?>(null)
    override val pageObservable = ImmutableObservable(DUMMY_FEED_PAGE)
    override val analyticsObservable = ImmutableObservable<Pair<AnalyticsMetadataModel, RemoteConfig.Page.FeedPage>?>(
        null
    )

    /**
     * lazy defers reading tagId and querying the database until first access, rather than at
     * construction, and then keeps that one observable.
     */
    override val isPageLoadingObservable: Observable<Boolean> by lazy {
        db.isTagLaneLoading(tagId)
    }

    override fun createNewsSegment(context: Context): Segment<*> {
        val tagLane = db.getTagLane(tagId).observable()
        // When tagCardEnabled is true, one card from tagCardProvider leads the feed; otherwise
        // there are no top cards.
        val topCards = if (tagCardEnabled) listOf(tagCardProvider.create(tagId)) else emptyList()
        return NewsPageSegment(
            componentProvider,
            onboardingCardUtils,
            remoteConfigComponent,
            context.getActivity() as SnapActivity,
            ImmutableObservable(null),
            refreshObservableForSegments,
            topCards,
            segmentProvider.createStickyCardsSegment(),
            { page, articleSource ->
                segmentProvider.createTagFeedSegment(
                    tagLane,
                    page,
                    articleSource,
                    R.dimen.match_parent,
                    onTeaserClicked
                )
            },
            newsPageTitle
        ) { onSegmentCreated(it) }
    }

    companion object
}

/**
 * Fixed page with empty id, name and url, UNKNOWN feed type, no article impression source,
 * split-test variant, onboarding cards or top-bar widgets, and a description that is writable and
 * starts as null.
 */
internal val DUMMY_FEED_PAGE = object : RemoteConfig.Page.FeedPage() {
    override val id: String
        get() = ""
    override val name: String
        get () = ""
    override val url: String
        get() = ""
    override val feedType: RemoteConfig.Page.FeedType
        get() = RemoteConfig.Page.FeedType.UNKNOWN
    override val articleImpressionSource: String?
        get () = null
    override val splitTestVariant: String?
        get () = null
    override val onboardingCardStack: List<String>
        get() = emptyList()
    override val topBarWidgets: List<RemoteConfig.Page.TopBarWidget>
        get() = emptyList()
    override var description: String? = null

    // Answers true for every feed type and false for every feature type.
    override fun isFeed(type: RemoteConfig.Page.FeedType): Boolean = true

    override fun isFeature(type: RemoteConfig.Page.FeatureType): Boolean = false

}
