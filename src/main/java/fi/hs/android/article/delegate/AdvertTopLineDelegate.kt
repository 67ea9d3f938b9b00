/*
 * Advert top-line row shown only when the article has a non-empty story logo, which also serves as
 * its category label.
 */
package fi.hs.android.article.delegate

import com.fenravo.android.extensions.isNotNullOrEmpty
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleAdvertTopLineBinding
import fi.hs.android.common.api.model.Article

class AdvertTopLineDelegate(wrapper: Wrapper) :
    ArticleDefaultDelegate<ArticleAdvertTopLineBinding>(ArticleAdvertTopLineBinding::inflate, wrapper) {
    override fun data(article: Article, id: Any): Data =
        DefaultData(article, id, article.storyLogo.isNotNullOrEmpty())

    override fun onBindData(binding: ArticleAdvertTopLineBinding, data: Data) {
        data.let {
            binding.data = it
            // Data is set on the binding first, and then the trimmed storyLogo goes straight into
            // the category view.
            binding.advertCategory.text = it.article.storyLogo?.trim()
        }
    }
}
