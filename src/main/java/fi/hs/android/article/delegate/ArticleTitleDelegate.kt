/*
 * Base for rows that show a section title. onBindData casts the data to Data and writes
 * sectionTitle into the view that the subclass returns from getTitleView. It then sets the root's
 * visibility from whether that text is non-empty. Subclasses supply only the inflater and the
 * title view lookup.
 */
package fi.hs.android.article.delegate

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.fenravo.android.extensions.visibleIf
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.LinkSelectionMovementMethod
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

/**
 * A base delegate for showing a named content element.
 */
abstract class ArticleTitleDelegate<B : ViewDataBinding>(inflater: Inflater<B>, wrapper: Wrapper)
    : ArticleDelegate<Any?, B>(inflater, wrapper) {

    override fun onBindData(binding: B, data: Any?) {
        // Throws ClassCastException if the segment passes anything other than Data.
        data as Data

        val text = data.sectionTitle
        val view = binding.getTitleView().apply {
            this.text = text
            // The movement method is set again on every bind, together with the text.
            movementMethod = LinkSelectionMovementMethod
        }
        // This reads the text back from the view after it is assigned, so an empty sectionTitle
        // such as "" sets the whole row's visibility from a false check.
        binding.root.visibleIf {
            view.text.isNotEmpty()
        }
    }

    /**
     * Method that finds the title view from the binding.
     */
    abstract fun B.getTitleView(): TextView

    /**
     * The hash comes only from sectionTitle, so two Data objects with the same title but different
     * articles share a hash.
     */
    class Data(
        val article: Article?,
        val sectionTitle: String
    ) : HashCode by hashCodeOf(sectionTitle)
}
