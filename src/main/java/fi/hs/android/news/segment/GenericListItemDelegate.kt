/*
 * Binds one teaser row of a generic list and carries what is needed to open its article.
 * initBinding sets the row wrapper's width from a dimension resource, and onBind passes
 * showPicture and the whole Data to the layout binding. onBind then sets a click listener that
 * reports the teaser's id through onTeaserClicked. Data holds the services, the teaser and its
 * position, and newsElementData repackages them as NewsSegment.Data.
 */
package fi.hs.android.news.segment

import android.view.ViewGroup
import com.fenravo.android.extensions.setLayoutParamsWidth
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.SavedArticlesService
import fi.hs.android.common.api.analytics.Analytics
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.auth.Safe
import fi.hs.android.common.api.auth.SafeLoginManager
import fi.hs.android.common.api.config.RemoteConfig
import fi.hs.android.common.api.model.Teaser
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.common.api.providers.DialogProvider
import fi.hs.android.database.boa.TeaserModel
import fi.hs.android.news.NewsSegment
import fi.hs.android.news.databinding.NewsListGenericItemBinding
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.BindingDelegate
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

class GenericListItemDelegate(
    private val layoutWidth: Int
) : BindingDelegate<GenericListItemDelegate.Data, NewsListGenericItemBinding>(
    NewsListGenericItemBinding::inflate
) {

    override fun initBinding(root: ViewGroup, binding: NewsListGenericItemBinding) {
        super.initBinding(root, binding)

        // layoutWidth must be a dimension resource id, because getDimensionPixelSize looks it up
        // in resources rather than treating it as pixels.
        binding.layoutWrapper.setLayoutParamsWidth(
            binding.context.resources.getDimensionPixelSize(layoutWidth)
        )
    }

    override fun onBind(binding: NewsListGenericItemBinding, value: Data) {
        binding.showPicture = value.showPicture
        binding.data = value

        // The listener is set again on each bind, so it captures the value currently bound; the
        // teaser must be a TeaserModel or the cast throws when the row is clicked.
        binding.layoutWrapper.setOnClickListener {
            value.onTeaserClicked((value.teaser as TeaserModel).id)
        }
    }

    /**
     * Position is added into the hash input, so the same teaser at two positions gives two
     * different inputs; for example, a teaser hashing to 100 at position 3 gives hashCodeOf(103).
     */
    class Data(
        val analytics: Analytics,
        val componentProvider: ComponentProvider,
        val dialogProvider: DialogProvider,
        val safeLoginManager: SafeLoginManager,
        val safe: Safe,
        val savedArticlesService: SavedArticlesService,
        val page: RemoteConfig.Page?,
        val articleIds: List<ArticleId>,
        private val articleSource: ArticleSource.Builder?,
        position: Int,
        val teaser: Teaser,
        val showPicture: Boolean,
        val onTeaserClicked: (String) -> Unit
    ) : HashCode by hashCodeOf(teaser.hashCode() + position) {

        /**
         * The source is always OTHER as a single-article playlist with an empty page name. Only pageId is kept
         * from articleSource, and it is null when articleSource is null. The impression callback
         * ignores its first two arguments and sends the index it receives.
         */
        fun newsElementData() = NewsSegment.Data(
            analytics = analytics,
            componentProvider = componentProvider,
            dialogProvider = dialogProvider,
            safeLoginManager = safeLoginManager,
            safe = safe,
            savedArticlesService = savedArticlesService,
            page = page,
            laneItem = teaser,
            articleIds = articleIds,
            articleSource = ArticleSource.Builder.OTHER(
                pageId = articleSource?.pageId,
                singleArticlePlaylist = true,
                pageName = ""
            ),
            highlight = teaser.highlight,
            onTeaserClicked = onTeaserClicked,
            sendAnalyticsEvent = { _, _, index ->
                analytics.sendEvent("generic_list", "open_article_from_list", index, "eventInfo")
            }
        )

        /**
         * A one-based label: position 0 gives "1" and position 9 gives "10".
         */
        val index = (position + 1).toString()
    }
}
