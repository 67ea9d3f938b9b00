package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticlePremiumSubscribersNoteBinding

internal class ArticlePremiumSubscribersNoteDelegate(
  wrapper: Wrapper,
) : AbstractArticlePremiumSubscribersNoteDelegate<ArticlePremiumSubscribersNoteBinding>(
  bindingInflater = ArticlePremiumSubscribersNoteBinding::inflate,
  wrapper = wrapper,
) {
  /**
   * The whole Data goes to the layout, which reads its fields.
   */
  override fun onBindData(binding: ArticlePremiumSubscribersNoteBinding, data: Data) {
    binding.data = data
  }
}
