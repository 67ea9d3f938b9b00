/*
 * Shows a plain divider row; it accepts any data and onBindData sets nothing, so its look comes
 * from the layout alone.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleDividerBinding

class ArticleDividerDelegate(delegateWrapper: Wrapper) : ArticleDelegate<Any, ArticleDividerBinding>(ArticleDividerBinding::inflate, delegateWrapper) {

  override fun onBindData(binding: ArticleDividerBinding, data: Any) {

  }

}
