/*
 * Shows a fact box label; its Data carries one string, which onBindData hands to the layout's
 * label binding variable.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleFactBoxLabelBinding

class ArticleFactBoxLabelDelegate(delegateWrapper: Wrapper) : ArticleDelegate<ArticleFactBoxLabelDelegate.Data, ArticleFactBoxLabelBinding>(ArticleFactBoxLabelBinding::inflate, delegateWrapper) {

  /**
   * As a data class, two Data items with the same label text are equal.
   */
  data class Data(val label: String)

  override fun onBindData(binding: ArticleFactBoxLabelBinding, data: Data) {
    binding.label = data.label
  }

}
