/*
 * Binds article data to the subheader layout and turns on link handling in its text through a
 * shared movement method.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleHeadSubheaderBinding
import fi.hs.android.common.ui.LinkSelectionMovementMethod

class ArticleHeadSubHeaderDelegate(
    parent: Wrapper
) : AbstractArticleHeadSubHeaderDelegate<ArticleHeadSubheaderBinding>(
    ArticleHeadSubheaderBinding::inflate,
    parent
) {
    override fun onBindData(
        binding: ArticleHeadSubheaderBinding,
        data: ArticleDefaultDelegate.Data
    ) {
        binding.data = data
        // Reassigned on every bind, so a recycled view gets link handling again.
        binding.subheader.movementMethod = LinkSelectionMovementMethod
    }
}
