/*
 * Shows a thick divider row using the default article data type; onBindData is empty, so only the
 * inflated layout decides what appears.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleDividerThickBinding

class ArticleDividerThickDelegate(delegateWrapper: Wrapper) : ArticleDefaultDelegate<ArticleDividerThickBinding>(ArticleDividerThickBinding::inflate, delegateWrapper) {

  override fun onBindData(binding: ArticleDividerThickBinding, data: ArticleDefaultDelegate.Data) {

  }
}
