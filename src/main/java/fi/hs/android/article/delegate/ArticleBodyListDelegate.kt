/*
 * Binds article body list items as ordered or unordered text rows, and each variant inflates its
 * own layout. Data carries an ordinal and a paragraph reader that is resolved against the row's
 * context on every bind. Only the ordered variant uses the ordinal.
 */
package fi.hs.android.article.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.fenravo.android.function.Reader
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyListOrderedBinding
import fi.hs.android.article.databinding.ArticleBodyListUnorderedBinding
import fi.hs.android.common.ui.LinkSelectionMovementMethod
import fi.hs.android.personal.context
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

sealed class ArticleBodyListDelegate<B: ViewDataBinding>(
    inflater: (LayoutInflater, ViewGroup?, Boolean, DataBindingComponent?) -> B,
    wrapper: Wrapper
): ArticleDelegate<ArticleBodyListDelegate.Data, B>(inflater, wrapper) {

    open class AbstractUnordered(wrapper: Wrapper)
        : ArticleBodyListDelegate<ArticleBodyListUnorderedBinding>(
      ArticleBodyListUnorderedBinding::inflate,
      wrapper
      ) {
        override fun onBindData(binding: ArticleBodyListUnorderedBinding, data: Data) {
            // The text is rebuilt from the current context on each bind.
            binding.paragraph = data.paragraph.use(binding.context)
            binding.textView.movementMethod = LinkSelectionMovementMethod
        }
    }

    open class AbstractOrdered(wrapper: Wrapper)
        : ArticleBodyListDelegate<ArticleBodyListOrderedBinding>(
       ArticleBodyListOrderedBinding::inflate,
        wrapper
       ) {
        override fun onBindData(binding: ArticleBodyListOrderedBinding, data: Data) {
            // An ordinal of 3 shows as "3."; the number is used as given, with no offset.
            binding.ordinal = "${data.ordinal}."
            binding.paragraph = data.paragraph.use(binding.context)
            binding.textView.movementMethod = LinkSelectionMovementMethod
        }
    }

    /**
     * Each construction increments dataId and hashes that new value rather than the fields, so
     * Data with equal fields still gets its own hash identity.
     */
    data class Data(
        val ordinal: Int,
        val paragraph: Reader<Context, CharSequence>
    ): HashCode by hashCodeOf(++dataId)

}
