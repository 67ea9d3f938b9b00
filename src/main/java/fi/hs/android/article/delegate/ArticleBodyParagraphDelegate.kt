/*
 * Plain body paragraph delegate that inherits all of ArticleParagraphDelegate's behaviour and
 * supplies only the ArticleBodyParagraphBinding inflater.
 */
package fi.hs.android.article.delegate

import fi.hs.android.article.Wrapper
import fi.hs.android.article.databinding.ArticleBodyParagraphBinding

internal class ArticleBodyParagraphDelegate constructor(
    wrapper: Wrapper
) : ArticleParagraphDelegate<ArticleBodyParagraphBinding>(ArticleBodyParagraphBinding::inflate, wrapper)
