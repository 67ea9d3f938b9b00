/*
 * Citation row whose text is a Reader from Context to CharSequence, resolved only at bind time so
 * it can use the view's context. Links in that text are handled by the selection movement method.
 */
package fi.hs.android.article.delegate

import android.content.Context
import com.fenravo.android.function.Reader
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyCitationBinding
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.LinkSelectionMovementMethod
import fi.hs.android.personal.getContext
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

class ArticleBodyCitationDelegate(wrapper: Wrapper) :
    ArticleDelegate<ArticleBodyCitationDelegate.Data, ArticleBodyCitationBinding>(ArticleBodyCitationBinding::inflate, wrapper) {
    data class Data(
        val article: Article?,
        val text: Reader<Context, CharSequence>,
    ) : HashCode by hashCodeOf(text)

    override fun onBindData(binding: ArticleBodyCitationBinding, data: Data) {
        data.let {
            binding.citation.text = it.text.use(getContext(binding))
            binding.citation.movementMethod = LinkSelectionMovementMethod
        }
    }
}
