/*
 * Binds an article body block where one picture sits beside text that flows around it and is built
 * from several paragraphs. Subclasses supply the binding-specific views and variable setters
 * through the abstract members. initBinding runs once per binding and hooks a layout listener on
 * the picture view. onBindData then runs for each item: it casts the item to Data, sets the
 * picture and article variables, and joins the paragraphs into one spannable for the FlowTextView.
 */
package fi.hs.android.article.delegate

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.fenravo.android.function.Reader
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.ui.FlowTextView
import fi.hs.android.common.ui.LinkSelectionMovementMethod
import fi.hs.android.personal.getContext
import fi.hs.android.recyclerviewsegment.HashCode
import fi.hs.android.recyclerviewsegment.hashCodeOf

internal abstract class ArticleBodyParagraphAlignedPictureDelegate<B : ViewDataBinding> constructor(
    inflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean, component: Any?) -> B,
    wrapper: Wrapper
) : ArticleDelegate<Any, B>(inflater, wrapper) {

    /**
     * Item payload; it implements HashCode through hashCodeOf(picture.id).
     */
    data class Data(
        val article: Article?,
        val picture: BoaPicture,
        val paragraphs: List<Reader<Context, CharSequence>>
    ) : HashCode by hashCodeOf(picture.id)

    override fun initBinding(parent: ViewGroup, binding: B) {

        // The flowing text wraps around the picture, so it must be re-laid out whenever the picture's bounds change
        getPictureView(binding).addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                getFlowTextView(binding).invalidate()
            }
        }
    }

    abstract fun getFlowTextView(binding: B): FlowTextView

    override fun onBindData(binding: B, data: Any) {
        // The cast throws ClassCastException if any other item type reaches this delegate.
        val payload = data as Data

        setVarPicture(binding, payload.picture)
        setVarArticle(binding, payload.article)
        // The caption's movement method is set again on every bind.
        getPictureCaptionView(binding).movementMethod = LinkSelectionMovementMethod

        // Paragraphs are joined with a blank line between them, for example three paragraphs A, B
        // and C give "A\n\nB\n\nC". An empty list leaves the content as an empty builder.
        getFlowTextView(binding).content =
            payload.paragraphs.foldIndexed(SpannableStringBuilder()) { i, builder, paragraph ->
                if (i > 0) {
                    builder.append("\n\n")
                }

                // Each paragraph Reader is resolved against the context of the bound view.
                builder.append(paragraph.use(getContext(binding)))
            }
    }

    abstract fun setVarArticle(binding: B, value: Article?)

    abstract fun setVarPicture(binding: B, value: BoaPicture?)

    abstract fun getPictureCaptionView(binding: B): TextView

    abstract fun getPictureView(binding: B): View
}
