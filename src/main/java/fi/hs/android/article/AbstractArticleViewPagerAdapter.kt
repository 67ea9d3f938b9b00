/*
 * Adapts a mixed list of article and ad ids to pager pages: SlotAdFlightPagerAdapter receives the
 * id list and ad services, while this class tells it which ids are ads and turns article ids into
 * fragments that subclasses build.
 */
package fi.hs.android.article

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fenravo.android.orThrowIfDebug
import fi.hs.android.common.api.AdId
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.Id
import fi.hs.android.richiead.RichieAdCacheViewModel
import fi.hs.android.richiead.SlotAdFlightPagerAdapter
import fi.selbenix.ads.AdManager

abstract class AbstractArticleViewPagerAdapter(
    manager: FragmentManager,
    adManager: AdManager,
    adCache: RichieAdCacheViewModel,
    articleIds: List<Id>
) : SlotAdFlightPagerAdapter<Id>(manager, adManager, adCache, articleIds) {
    override fun getFragment(page: Id): Fragment {
        // Any non-ArticleId page gives null here, which goes to orThrowIfDebug with a message and
        // a plain Fragment constructor as fallback.
        return (page as? ArticleId)?.let { articleId ->
            createFragment(articleId)
        }.orThrowIfDebug("page $page should be ArticleId here", ::Fragment)
    }

    abstract fun createFragment(articleId: ArticleId): AbstractArticleViewFragment

    /**
     * Only AdId pages count as ads.
     */
    override fun isAd(page: Id): Boolean = page is AdId
}
