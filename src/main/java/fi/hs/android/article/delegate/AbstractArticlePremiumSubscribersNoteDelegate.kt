/*
 * Premium-subscriber note row whose visibility follows the article's showDiamond flag, with
 * binding left to ArticleDefaultDelegate.
 */
package fi.hs.android.article.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import fi.hs.android.article.Wrapper
import fi.hs.android.common.api.model.Article

abstract class AbstractArticlePremiumSubscribersNoteDelegate<B : ViewDataBinding>(
    bindingInflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B, wrapper: Wrapper
) : ArticleDefaultDelegate<B>(bindingInflater, wrapper) {
    /**
     * DefaultData takes its arguments in the order article, id, visibility, so showDiamond becomes
     * the visibility flag.
     */
    override fun data(article: Article, id: Any): Data =
        DefaultData(article, id, article.showDiamond)
}
