/*
 * Blockquote row that reuses the citation delegate's Data, so the same Reader-backed text can
 * render as either a citation or a blockquote.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyBlockquoteBinding
import fi.hs.android.common.ui.LinkSelectionMovementMethod
import fi.hs.android.personal.getContext

class ArticleBodyBlockquoteDelegate(wrapper: Wrapper) :
    ArticleDelegate<ArticleBodyCitationDelegate.Data, ArticleBodyBlockquoteBinding>(ArticleBodyBlockquoteBinding::inflate, wrapper) {
    override fun onBindData(binding: ArticleBodyBlockquoteBinding, data: ArticleBodyCitationDelegate.Data) {
        data.let {
            // The text is resolved against the binding's context at bind time, and the movement
            // method lets links in it respond to taps.
            binding.blockquote.text = it.text.use(getContext(binding))
            binding.blockquote.movementMethod = LinkSelectionMovementMethod
        }
    }
}
