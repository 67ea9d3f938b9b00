/*
 * Binds the article head department view by inflating ArticleHeadDepartmentBinding through the
 * shared default delegate base and setting the article on the generated binding.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadDepartmentBinding

internal class ArticleHeadDepartmentDelegate(
    wrapper: Wrapper
) : ArticleDefaultDelegate<ArticleHeadDepartmentBinding>(
    ArticleHeadDepartmentBinding::inflate,
    wrapper
) {
    /**
     * Only hands the article to the binding.
     */
    override fun onBindData(binding: ArticleHeadDepartmentBinding, data: Data) {
        binding.article = data.article
    }
}
