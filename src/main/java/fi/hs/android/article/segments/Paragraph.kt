/*
 * Represents one text paragraph as a body part that renders through an
 * ArticleBodyParagraphDelegate. The constructor fetches or creates that delegate in the provider
 * cache before handing it to DelegateBodyPart, and data later pairs the stored text reader with
 * the article.
 */
package fi.hs.android.article.segments

import android.content.Context
import com.fenravo.android.function.Reader
import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyParagraphDelegate
import fi.hs.android.article.delegate.ArticleParagraphDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.EmbedWebView

/**
 * The cache is keyed first by delegate class, then by wrapper id. Paragraphs under the same
 * wrapper therefore reuse one delegate instance.
 */
internal class Paragraph(
    provider: ArticleDelegateProvider,
    paragraph: Reader<Context, CharSequence>,
    wrapper: Wrapper
) : DelegateBodyPart(
    provider.cache
        .getOrPut(ArticleBodyParagraphDelegate::class) { mutableMapOf() }
        .getOrPut(wrapper.id) { ArticleBodyParagraphDelegate(wrapper) } as ArticleBodyParagraphDelegate,
    wrapper,
) {

    val paragraph: Reader<Context, CharSequence> = paragraph

    // Counts as exactly one paragraph, overriding nothing from RealBodyPart since this class
    // derives from DelegateBodyPart.
    override val paragraphCount = 1

    override fun data(
        fileChooserListener: EmbedWebView.FileChooserListener, article: Article,
    ): Any {
        return ArticleParagraphDelegate.Data(
            article = article,
            textReader = paragraph
        )
    }
}
