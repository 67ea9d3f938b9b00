/*
 * Pager adapter for an edition. Article positions get an EditionArticleViewFragment that holds the
 * article id and this edition's id. Ad positions get an ad fragment from componentProvider.
 */
package fi.hs.android.edition.article

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import fi.hs.android.article.AbstractArticleViewFragment
import fi.hs.android.article.AbstractArticleViewPagerAdapter
import fi.hs.android.common.api.ArticleId
import fi.hs.android.common.api.EditionId
import fi.hs.android.common.api.Id
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.richiead.RichieAdCacheViewModel
import fi.selbenix.ads.AdManager

class EditionArticleViewPagerAdapter(
    manager: FragmentManager,
    adManager: AdManager,
    private val componentProvider: ComponentProvider,
    adCache: RichieAdCacheViewModel,
    articleIds: List<Id>,
    private val editionId: EditionId
) : AbstractArticleViewPagerAdapter(manager, adManager, adCache, articleIds) {

    /**
     * Both ids are set before the fragment is returned, so its lazy properties find them when
     * first read.
     */
    override fun createFragment(id: ArticleId): AbstractArticleViewFragment = EditionArticleViewFragment().also {
        it.articleId = id
        it.editionId = editionId
    }

    /**
     * The pager position is passed straight to the ad fragment factory.
     */
    override fun getAdFragment(position: Int): Fragment = componentProvider.createRichieAdEditionFragment(position)
}
