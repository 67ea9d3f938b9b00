/*
 * Binds the article title layout by passing it the article from the bound data.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadTitleBinding

class ArticleHeadTitleDelegate(
    parent: Wrapper
) : AbstractArticleHeadTitleDelegate<ArticleHeadTitleBinding>(
    ArticleHeadTitleBinding::inflate,
    parent
) {
    override fun onBindData(
        binding: ArticleHeadTitleBinding,
        data: ArticleDefaultDelegate.Data
    ) {
        // Only the article reaches the layout, and the other fields of Data are not used here.
        binding.article = data.article
    }
}
