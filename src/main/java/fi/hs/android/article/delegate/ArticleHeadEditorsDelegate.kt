/*
 * Binds the article head editors view, building its Data with an extra flag taken from the
 * article's byLine and then handing that Data to the binding.
 */
package fi.hs.android.article.delegate

import com.fenravo.android.extensions.isTrue
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadEditorsBinding
import fi.hs.android.common.api.model.Article

internal class ArticleHeadEditorsDelegate(
    wrapper: Wrapper
) : ArticleDefaultDelegate<ArticleHeadEditorsBinding>(
    ArticleHeadEditorsBinding::inflate,
    wrapper
) {

    /**
     * The safe call yields null when byLine is null, and isTrue converts that nullable result into
     * the third DefaultData argument.
     */
    override fun data(article: Article, id: Any): Data = DefaultData(
        article,
        id,
        article.byLine?.isNotEmpty().isTrue
    )

    override fun onBindData(binding: ArticleHeadEditorsBinding, data: Data) {
        binding.data = data
    }
}
