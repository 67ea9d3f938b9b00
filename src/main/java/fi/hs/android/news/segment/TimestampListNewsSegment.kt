/*
 * Builds a news list segment whose items use the timestamp layout in place of the parent's own
 * item. It passes its dependencies to GenericListNewsSegment with the boolean fixed to false. It
 * overrides addListItemDelegate so that each teaser is added with a shared TimeDelegate and a
 * GenericListItemDelegate.Data. That data carries the services, the ids of every teaser in the
 * list, the item's position and the teaser itself.
 */
package fi.hs.android.news.segment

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
import fi.hs.android.news.databinding.NewsListTimestampItemBinding
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.Segment

class TimestampListNewsSegment(
    private val analytics: Analytics,
    private val componentProvider: ComponentProvider,
    db: Database,
    private val dialogProvider: DialogProvider,
    private val safeLoginManager: SafeLoginManager,
    private val safe: Safe,
    private val savedArticlesService: SavedArticlesService,
    private val articleSource: ArticleSource.Builder?,
    layoutWidth: Int,
    private val page: RemoteConfig.Page?,
    list: TeaserList,
    onTeaserClicked: (String) -> Unit,
) : GenericListNewsSegment(
    analytics,
    componentProvider,
    db,
    dialogProvider,
    safeLoginManager,
    safe,
    savedArticlesService,
    articleSource,
    layoutWidth,
    page,
    list,
    false,
    onTeaserClicked,
) {

    /**
     * The delegate comes from the file-level map keyed by the width resource, so segments with the
     * same width reuse one TimeDelegate; the first segment with a given width creates and stores
     * it.
     */
    private val timeDelegate: BindingDelegate<GenericListItemDelegate.Data, NewsListTimestampItemBinding> =
        timeDelegates.getOrPut(layoutWidth) { TimeDelegate(layoutWidth) }

    /**
     * Each item gets the ids of every teaser in teasers, not only its own, along with its
     * position; for example, three teasers give every item the same three ArticleIds.
     */
    override fun addListItemDelegate(segmentTransaction: Segment.SegmentTransaction, position: Int, teasers: List<Teaser>, teaser: Teaser) {
        segmentTransaction.add(
            timeDelegate,
            GenericListItemDelegate.Data(
                analytics,
                componentProvider,
                dialogProvider,
                safeLoginManager,
                safe,
                savedArticlesService,
                page,
                teasers.map { ArticleId(it.id) },
                articleSource,
                position,
                teaser,
                false,
                onTeaserClicked,
            )
        )
    }
}

// One time delegate per layout width
private val timeDelegates = mutableMapOf<Int, BindingDelegate<GenericListItemDelegate.Data, NewsListTimestampItemBinding>>()
