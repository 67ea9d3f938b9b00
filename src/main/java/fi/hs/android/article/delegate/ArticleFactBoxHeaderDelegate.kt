/*
 * Shows the opening row of a fact box; it accepts any data and binds nothing, so the header comes
 * entirely from its layout.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleFactBoxHeaderBinding

class ArticleFactBoxHeaderDelegate(delegateWrapper: Wrapper) : ArticleDelegate<Any, ArticleFactBoxHeaderBinding>(ArticleFactBoxHeaderBinding::inflate, delegateWrapper) {

  override fun onBindData(binding: ArticleFactBoxHeaderBinding, data: Any) {

  }

}
