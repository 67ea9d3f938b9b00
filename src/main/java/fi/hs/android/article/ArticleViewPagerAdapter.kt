/*
 * Builds the pages for the base article pager adapter. Article ids, the ad manager and the ad
 * cache go to the base class. This class only says how to make an article page and an ad page.
 */
package fi.hs.android.article

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.Id
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.richiead.RichieAdCacheViewModel
import fi.selbenix.ads.AdManager

class ArticleViewPagerAdapter(
    manager: FragmentManager,
    adManager: AdManager,
    private val componentProvider: ComponentProvider,
    adCache: RichieAdCacheViewModel,
    articleIds: List<Id>
) :
    AbstractArticleViewPagerAdapter(manager, adManager, adCache, articleIds) {

    override fun createFragment(id: ArticleId): AbstractArticleViewFragment {
        return ArticleViewFragment().apply {
            // Set right after construction, before the fragment's lazy properties read it.
            articleId = id
        }
    }

    override fun getAdFragment(position: Int): Fragment {
        // Ad pages come from the component provider, keyed by pager position rather than by
        // article id.
        return componentProvider.createRichieAdFragment(position)
    }
}
