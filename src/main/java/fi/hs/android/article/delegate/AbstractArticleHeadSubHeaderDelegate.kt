/*
 * Sub-header row data that is visible only when the article's ingress is present and non-empty.
 */
package fi.hs.android.article.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.fenravo.android.extensions.isTrue
import fi.hs.android.article.Wrapper
import fi.hs.android.common.api.model.Article

abstract class AbstractArticleHeadSubHeaderDelegate<B : ViewDataBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B,
    wrapper: Wrapper,
) : ArticleDefaultDelegate<B>(bindingInflater, wrapper) {
    /**
     * ingress?.isNotEmpty() is null when ingress is null, and isTrue reduces that nullable result
     * to the visibility flag, so an empty ingress always hides the row.
     */
    override fun data(article: Article, id: Any): Data =
        DefaultData(
            article = article,
            id = id,
            isVisible = article.ingress?.isNotEmpty().isTrue
        )
}
