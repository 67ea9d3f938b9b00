/*
 * Base for delegates whose items are article data that also carries visibility; subclasses give
 * the binding inflater and onBindData, and data() builds the item from an article.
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

abstract class ArticleDefaultDelegate<T : ViewDataBinding>(bindingInflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> T, wrapper: Wrapper) : ArticleDelegate<ArticleDefaultDelegate.Data, T>(bindingInflater, wrapper) {

  interface Data : ArticleDelegate.ArticleData, Visibility

  /**
   * Open so subclasses can return their own Data; the default builds a DefaultData with true as
   * its third argument.
   */
  open fun data(article: Article, id: Any): Data = DefaultData(article, id, true)

}
