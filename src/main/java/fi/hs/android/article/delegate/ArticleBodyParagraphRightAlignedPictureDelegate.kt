/*
 * Right-aligned picture variant of the aligned-picture paragraph delegate, mapping the base class
 * hooks onto ArticleBodyParagraphRightAlignedPictureBinding. Its members mirror the left-aligned
 * delegate, so field names in both layouts must stay in step.
 */
package fi.hs.android.article.delegate

import android.view.View
import android.widget.TextView
import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyParagraphRightAlignedPictureBinding
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.ui.FlowTextView

internal class ArticleBodyParagraphRightAlignedPictureDelegate constructor(
    wrapper: Wrapper
) : ArticleBodyParagraphAlignedPictureDelegate<ArticleBodyParagraphRightAlignedPictureBinding>(ArticleBodyParagraphRightAlignedPictureBinding::inflate, wrapper) {

    override fun setVarPicture(binding: ArticleBodyParagraphRightAlignedPictureBinding, value: BoaPicture?) {
        binding.picture = value
    }

    /**
     * The article may be null and is stored in the binding variable unchanged.
     */
    override fun setVarArticle(binding: ArticleBodyParagraphRightAlignedPictureBinding, value: Article?) {
        binding.article = value
    }

    /**
     * The base class writes the joined paragraphs here and redraws it after the picture moves.
     */
    override fun getFlowTextView(binding: ArticleBodyParagraphRightAlignedPictureBinding): FlowTextView = binding.flowText

    override fun getPictureCaptionView(binding: ArticleBodyParagraphRightAlignedPictureBinding): TextView = binding.pictureCaption.text

    /**
     * The base class attaches its layout-change listener to this view once per binding.
     */
    override fun getPictureView(binding: ArticleBodyParagraphRightAlignedPictureBinding): View = binding.bodyPicture
}
