/*
 * Inflates the head-picture byline layout through ArticleDefaultDelegate and, on each bind, sets
 * the binding's article variable from the Data item.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadPictureBylineBinding

internal class ArticlePictureBylineDelegate(
  wrapper: Wrapper,
) : ArticleDefaultDelegate<ArticleHeadPictureBylineBinding>(ArticleHeadPictureBylineBinding::inflate, wrapper) {

  /**
   * Only the article is bound.
   */
  override fun onBindData(binding: ArticleHeadPictureBylineBinding, data: Data) {
    binding.article = data.article
  }
}
