package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadDepartmentBinding

internal class ArticleHeadDepartmentDelegate(
    wrapper: Wrapper
) : ArticleDefaultDelegate<ArticleHeadDepartmentBinding>(
    ArticleHeadDepartmentBinding::inflate,
    wrapper
) {
    /**
     * Only hands the article to the binding. The cast fails if data is not ArticleData.
     */
    override fun onBindData(binding: ArticleHeadDepartmentBinding, data: Data) {
        data as ArticleDelegate.ArticleData
        binding.article = data.article
    }
}
