/*
 * Inflates a fixed links-section title layout through ArticleDelegate; the data item is typed Any
 * and ignored, so every bind leaves the view unchanged.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleLinksTitleBinding

internal class ArticleLinksTitleDelegate(
  wrapper: Wrapper,
) : ArticleDelegate<Any, ArticleLinksTitleBinding>(
  inflater = ArticleLinksTitleBinding::inflate,
  wrapper = wrapper,
) {
  // Static layout, nothing to bind.
  override fun onBindData(binding: ArticleLinksTitleBinding, data: Any) {
  }
}
