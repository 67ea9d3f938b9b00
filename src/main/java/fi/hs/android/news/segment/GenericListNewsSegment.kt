/*
 * Builds the rows of a titled teaser list on top of ListSegment. Each add* override appends
 * delegate and data pairs to the given SegmentTransaction: a group head and title header, one item
 * per teaser with dividers between them, a show-more footer when more rows are available, and a
 * group tail. Item delegates are cached per width in the top-level itemDelegates map, which every
 * instance shares. The header, footer, divider and tail delegates are requested with the list's
 * theme and width. The constructor's services and click callback are copied into each item's Data
 * unchanged.
 */
package fi.hs.android.news.segment

import com.fenravo.android.ColorAttrWrapper
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.model.TeaserList
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.database.Database
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.news.ListFooterDelegateData
import fi.hs.android.news.R
import fi.hs.android.news.TeaserGroupTailDelegateData
import fi.hs.android.news.listFooterDelegate
import fi.hs.android.news.teaserGroupHeadDelegate
import fi.hs.android.news.teaserGroupTailDelegate
import fi.hs.android.news.sectionListDividerDelegate
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.common.themeRes
import fi.hs.android.news.databinding.NewsListGenericItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate

open class GenericListNewsSegment(
    private val analytics: Analytics,
    private val componentProvider: ComponentProvider,
    db: Database,
    private val dialogProvider: DialogProvider,
    private val safeLoginManager: SafeLoginManager,
    private val safe: Safe,
    private val savedArticlesService: SavedArticlesService,
    private val articleSource: ArticleSource.Builder?,
    private val layoutWidth: Int,
    private val page: RemoteConfig.Page?,
    private val teaserList: TeaserList,
    private val showPicture: Boolean,
    val onTeaserClicked: (String) -> Unit
) : ListSegment(
    db = db,
    base = teaserList
) {
    /**
     * The factory receives the theme and width as one pair, which productDelegate's lambda
     * destructures into the GenericListHeaderDelegate constructor.
     */
    private val headerDelegate = genericListHeaderDelegate(teaserList.themeRes to layoutWidth)

    /**
     * Segments with the same layoutWidth reuse one cached item delegate; the theme is not part of
     * the key.
     */
    private val itemDelegate = itemDelegates.getOrPut(layoutWidth) {
        GenericListItemDelegate(layoutWidth)
    }

    private val footerDelegate = listFooterDelegate(teaserList.themeRes to layoutWidth)

    private val itemDividerDelegate = sectionListDividerDelegate(teaserList.themeRes to layoutWidth)

    /**
     * The "show more" footer is added only in MORE_AVAILABLE and reveals 10 more rows per click. The
     * group tail below is added in every state, after the footer.
     */
    override fun addFooterDelegate(segmentTransaction: Segment.SegmentTransaction, numItems: Int, state: FooterState) {

        when (state) {
            // id = numItems gives the footer a different id whenever the item count changes, and
            // maxSizeObservable is handed over together with the increment of 10.
            FooterState.MORE_AVAILABLE -> {
                segmentTransaction.add(
                    footerDelegate,
                    ListFooterDelegateData(
                        id = numItems,
                        analytics = analytics,
                        analyticsCategory = "generic_list",
                        analyticsAction = "click",
                        analyticsLabel = "Näytä lisää",
                        analyticsPageId = "eventInfo",
                        increment = 10,
                        maxSizeObservable = maxSizeObservable,
                        buttonStrokeColor = ColorAttrWrapper(R.attr.snap_color_brand_2)
                    )
                )
            }
            else -> {}
        }

        // The tail's id is the list's hash, so it does not change as more items are revealed.
        segmentTransaction.add(
            teaserGroupTailDelegate(teaserList.themeRes to layoutWidth),
            TeaserGroupTailDelegateData(
                negative = false,
                id = teaserList.hashCode()
            )
        )
    }

    /**
     * The group head is added before the title header; its data is the transaction's hash, and the
     * header's id is numItems.
     */
    override fun addHeaderDelegate(segmentTransaction: Segment.SegmentTransaction, numItems: Int) {
        segmentTransaction.add(teaserGroupHeadDelegate(teaserList.themeRes), segmentTransaction.hashCode())

        segmentTransaction.add(
            headerDelegate,
            GenericListHeaderDelegate.Data(
                id = numItems,
                title = teaserList.title
            )
        )
    }

    /**
     * Every item receives the ids of all teasers in list order, not only its own id; each teaser
     * must be a TeaserModel for the cast in the mapping to succeed.
     */
    override fun addListItemDelegate(segmentTransaction: Segment.SegmentTransaction, numItems: Int, teasers: List<Teaser>, teaser: Teaser) {
        segmentTransaction.add(
            itemDelegate,
            GenericListItemDelegate.Data(
                analytics = analytics,
                componentProvider = componentProvider,
                dialogProvider = dialogProvider,
                safeLoginManager = safeLoginManager,
                safe = safe,
                savedArticlesService = savedArticlesService,
                page = page,
                articleIds = teasers.map { (it as TeaserModel).id }.map(::ArticleId),
                articleSource = articleSource,
                position = numItems,
                teaser = teaser,
                showPicture = showPicture,
                onTeaserClicked = onTeaserClicked
            )
        )
    }

    override fun addListItemDividerDelegate(segmentTransaction: Segment.SegmentTransaction, numItems: Int) {
        // When numItems is 0, no divider is added; any positive count adds one divider with Unit
        // as its data.
        if (numItems > 0) {
            segmentTransaction.add(itemDividerDelegate, Unit)
        }
    }
}

/**
 * The cache is top-level, so it is shared by all GenericListNewsSegment instances and keyed by the
 * dimension resource id passed as layoutWidth.
 */
internal val itemDelegates =
    mutableMapOf<Int, BindingDelegate<GenericListItemDelegate.Data, NewsListGenericItemBinding>>()

/**
 * The theme half of the pair may be null, and it is passed to the constructor unchanged.
 */
val genericListHeaderDelegate by BindingDelegate.productDelegate { (themeRes, layoutWidth): Pair<Int?, Int> ->
    GenericListHeaderDelegate(themeRes, layoutWidth)
}
