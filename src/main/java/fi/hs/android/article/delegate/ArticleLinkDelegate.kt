/*
 * Shows a linked-article row and opens that article on tap. The intent comes from
 * componentProvider, with the source marked OTHER and carrying the page id from Data.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleLinkBinding
import fi.hs.android.common.api.analytics.ArticleSource
import fi.hs.android.common.api.model.Link
import fi.hs.android.common.api.providers.ComponentProvider
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

class ArticleLinkDelegate(
    private val componentProvider: ComponentProvider,
    parent: Wrapper
) : ArticleDelegate<ArticleLinkDelegate.Data, ArticleLinkBinding>(
    ArticleLinkBinding::inflate,
    parent
) {
    /**
     * The HashCode part is built from link.id alone, so pageId has no effect on it.
     */
    data class Data(
        val link: Link,
        val pageId: String?
    ) : HashCode by hashCodeOf(link.id)

    override fun onBindData(
        binding: ArticleLinkBinding,
        data: Data
    ) {
        /**
         * The listener set below replaces the previous one on each bind and captures this call's
         * data, so a recycled row opens the newly bound link.
         */
        binding.link = data.link
        /**
         * Each click opens the bound link's article, with its pageId as the source page.
         */
        binding.container.setOnClickListener { view ->
            view.context.startActivity(componentProvider.createArticleActivityIntent(
                view.context,
                data.link.articleId.value,
                ArticleSource.Builder.OTHER(data.pageId).build()
            ))
        }
    }
}
