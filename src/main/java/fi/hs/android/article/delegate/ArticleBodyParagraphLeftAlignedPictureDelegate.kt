/*
 * Left-aligned picture variant of the aligned-picture paragraph delegate. It only maps the
 * abstract hooks onto ArticleBodyParagraphLeftAlignedPictureBinding, while the base class handles
 * the layout listener and the paragraph joining.
 */
package fi.hs.android.article.delegate

import android.view.View
import android.widget.TextView
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyParagraphLeftAlignedPictureBinding
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.ui.FlowTextView

internal class ArticleBodyParagraphLeftAlignedPictureDelegate constructor(
    wrapper: Wrapper
) : ArticleBodyParagraphAlignedPictureDelegate<ArticleBodyParagraphLeftAlignedPictureBinding>(ArticleBodyParagraphLeftAlignedPictureBinding::inflate, wrapper) {

    /**
     * Null is passed through to the binding variable unchanged.
     */
    override fun setVarPicture(binding: ArticleBodyParagraphLeftAlignedPictureBinding, value: BoaPicture?) {
        binding.picture = value
    }

    override fun setVarArticle(binding: ArticleBodyParagraphLeftAlignedPictureBinding, value: Article?) {
        binding.article = value
    }

    /**
     * The base class fills and invalidates this view when bodyPicture's bounds change.
     */
    override fun getFlowTextView(binding: ArticleBodyParagraphLeftAlignedPictureBinding): FlowTextView = binding.flowText

    /**
     * The caption is the text child of the included pictureCaption binding, not the included
     * layout itself.
     */
    override fun getPictureCaptionView(binding: ArticleBodyParagraphLeftAlignedPictureBinding): TextView = binding.pictureCaption.text

    override fun getPictureView(binding: ArticleBodyParagraphLeftAlignedPictureBinding): View = binding.bodyPicture
}
