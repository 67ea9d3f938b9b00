/*
 * Head media row shown only when the article has a main picture. Binding goes through the base
 * class first to set the article, and then sets the main picture as the media variable.
 */
package fi.hs.android.article.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.fenravo.android.isNotNull
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.common.api.model.Article
import fi.hs.android.recyclerviewsegment.Visibility

abstract class AbstractArticleHeadPaywallMediaDelegate<B : ViewDataBinding>(
    inflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B,
    wrapper: Wrapper,
) : AbstractArticleHeadMediaDelegateBase<B>(inflater, wrapper) {

    /**
     * The anonymous Data takes its article fields from articleData and its visibility from
     * Visibility.create, which is given true only for a non-null mainPicture.
     */
    override fun data(article: Article): AbstractArticleHeadMediaDelegateBase.Data =
        object : AbstractArticleHeadMediaDelegateBase.Data,
            ArticleDelegate.ArticleData by articleData(article),
            Visibility by Visibility.create(
                article.mainPicture.isNotNull()
            ) {}

    override fun onBindData(binding: B, data: AbstractArticleHeadMediaDelegateBase.Data) {
        // Calling super keeps the article variable set alongside the media.
        super.onBindData(binding, data)
        setMediaVariable(binding, data.article.mainPicture)
    }
}
