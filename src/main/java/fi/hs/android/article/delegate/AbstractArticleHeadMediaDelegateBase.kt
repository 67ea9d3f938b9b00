/*
 * Base for article-head media rows: each subclass turns an Article into the row's Data, and
 * binding passes that Data's article to the binding through the ArticleHeadMediaBindingAccess
 * setter.
 */
package fi.hs.android.article.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.common.api.model.Article
import fi.hs.android.recyclerviewsegment.Visibility

abstract class AbstractArticleHeadMediaDelegateBase<B : ViewDataBinding>(
    inflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B,
    wrapper: Wrapper,
) : ArticleDelegate<AbstractArticleHeadMediaDelegateBase.Data, B>(inflater, wrapper), ArticleHeadMediaBindingAccess<B> {

    abstract fun data(article: Article): Data

    override fun onBindData(binding: B, data: Data) {
        setArticleVariable(binding, data.article)
    }

    /**
     * Data pairs the article payload with a visibility flag, so one object drives both the content
     * and whether the row shows.
     */
    interface Data : ArticleDelegate.ArticleData, Visibility
}
