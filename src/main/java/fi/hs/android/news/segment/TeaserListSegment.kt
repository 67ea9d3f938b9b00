/*
 * Adds the header, divider, item and footer rows for one TeaserList to a segment transaction, as
 * overrides of ListSegment hooks. Every row delegate is built from the list's themeRes paired with
 * layoutWidth, so all rows of a group share theme and width. Most constructor dependencies are not
 * used here directly; they are copied into each item's NewsSegment.Data. The footer hook always
 * closes the group with a tail row.
 */
package fi.hs.android.news.segment

import androidx.annotation.DimenRes
import com.fenravo.android.ColorResWrapper
import com.fenravo.android.handler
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
import fi.hs.android.database.boa.TeaserListModel
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.news.ListFooterDelegateData
import fi.hs.android.news.NewsSegment
import fi.hs.android.news.R
import fi.hs.android.news.TeaserGroupTailDelegateData
import fi.hs.android.news.delegate
import fi.hs.android.news.listFooterDelegate
import fi.hs.android.news.sectionListDividerDelegate
import fi.hs.android.news.teaserGroupHeadDelegate
import fi.hs.android.news.teaserGroupTailDelegate
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment
import fi.hs.android.common.themeRes

class TeaserListSegment(
    private val analytics: Analytics,
    private val componentProvider: ComponentProvider,
    db: Database,
    private val dialogProvider: DialogProvider,
    private val safe: Safe,
    private val safeLoginManager: SafeLoginManager,
    private val savedArticlesService: SavedArticlesService,
    private val page: RemoteConfig.Page?,
    private val articleSource: ArticleSource.Builder,
    @DimenRes private val layoutWidth: Int,
    private val teaserList: TeaserList,
    private val onTeaserClicked: (documentId: String) -> Unit,
) : ListSegment(db, teaserList) {

    /**
     * Nothing is added for a blank title, not even the head row. Otherwise the head row comes
     * first, followed by exactly one of the two header kinds.
     */
    override fun addHeaderDelegate(transaction: Segment.SegmentTransaction, id: Int) {
        if (teaserList.title.isNotBlank()) {
            transaction.add(teaserGroupHeadDelegate(teaserList.themeRes), id)
            // The cast requires teaserList to be a TeaserListModel, or this throws
            // ClassCastException. A non-null sectionTheme selects the section header; a null one
            // falls back to the generic header.
            if ((teaserList as TeaserListModel).sectionTheme != null) {
                transaction.add(
                    sectionListHeaderDelegate(teaserList.themeRes to layoutWidth),
                    SectionListHeaderDelegate.Data(id, teaserList)
                )
            } else {
                transaction.add(
                    genericListHeaderDelegate(teaserList.themeRes to layoutWidth),
                    GenericListHeaderDelegate.Data(id, teaserList.title)
                )
            }
        }
    }

    /**
     * Index 0 gets no divider, so dividers only separate items. For indexes 0, 1 and 2 this adds
     * two dividers, at 1 and 2.
     */
    override fun addListItemDividerDelegate(transaction: Segment.SegmentTransaction, index: Int) {
        if (index > 0) {
            transaction.add(sectionListDividerDelegate(teaserList.themeRes to layoutWidth), index)
        }
    }

    /**
     * The when only decides whether a footer row is added. The tail row below is added for every
     * state.
     */
    override fun addFooterDelegate(transaction: Segment.SegmentTransaction, id: Int, state: FooterState) {
        when (state) {
            FooterState.NONE ->
                handler
            // Only MORE_AVAILABLE adds a footer row.
            FooterState.MORE_AVAILABLE ->
                transaction.add(
                    listFooterDelegate(teaserList.themeRes to layoutWidth),
                    ListFooterDelegateData(
                        id,
                        analytics,
                        "section_list",
                        "click",
                        "Näytä lisää",
                        "eventInfo",
                        10,
                        maxSizeObservable,
                        ColorResWrapper(R.color.metal)
                    )
                )
            FooterState.LOADING ->
                handler
        }
        // The tail row's data is keyed by teaserList.hashCode() rather than by id.
        transaction.add(
            teaserGroupTailDelegate(teaserList.themeRes to layoutWidth),
            TeaserGroupTailDelegateData(false, teaserList.hashCode())
        )
    }

    /**
     * The delegate for each row is chosen per teaser by delegate(teaser, layoutWidth). Each item
     * also receives the ids of the whole teasers list. The map casts every element to TeaserModel,
     * so a single non-TeaserModel teaser throws.
     */
    override fun addListItemDelegate(transaction: Segment.SegmentTransaction, id: Int, teasers: List<Teaser>, teaser: Teaser) {
        transaction.add(
            delegate(teaser, layoutWidth),
            NewsSegment.Data(
                analytics,
                componentProvider,
                dialogProvider,
                safeLoginManager,
                safe,
                savedArticlesService,
                page,
                teaser,
                teasers.map { ArticleId((it as TeaserModel).id) },
                articleSource,
                teaser.highlight,
                onTeaserClicked,
            )
        )
    }
}

/**
 * The Pair is destructured into themeRes and layoutWidth. This matches the teaserList.themeRes to
 * layoutWidth argument used in addHeaderDelegate.
 */
val sectionListHeaderDelegate by BindingDelegate.productDelegate { (themeRes, layoutWidth): Pair<Int?, Int> ->
    SectionListHeaderDelegate(themeRes, layoutWidth)
}
