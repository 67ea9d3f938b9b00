/*
 * Title row for the tag section. It wraps the article and id in DefaultData and binds nothing, so
 * the layout shows only its own static content.
 */
package fi.hs.android.article.delegate

import androidx.databinding.ViewDataBinding
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleTagsTitleBinding
import fi.hs.android.common.api.model.Article

class ArticleTagsTitleDelegate(wrapper: Wrapper) : ArticleDefaultDelegate<ArticleTagsTitleBinding>(ArticleTagsTitleBinding::inflate, wrapper) {

    override fun data(article: Article, id: Any): Data {
        return DefaultData(article, id, true)
    }

    override fun onBindData(binding: ArticleTagsTitleBinding, data: Data) {
        // Nothing from the data is bound.
    }
}
