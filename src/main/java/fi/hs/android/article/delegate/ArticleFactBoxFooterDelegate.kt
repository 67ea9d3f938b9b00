/*
 * Shows the closing row of a fact box; it accepts any data and binds nothing, so the footer comes
 * entirely from its layout.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleFactBoxFooterBinding

class ArticleFactBoxFooterDelegate(delegateWrapper: Wrapper) : ArticleDelegate<Any, ArticleFactBoxFooterBinding>(ArticleFactBoxFooterBinding::inflate, delegateWrapper) {

  override fun onBindData(binding: ArticleFactBoxFooterBinding, data: Any) {

  }

}
