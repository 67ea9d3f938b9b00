/*
 * Models a picture placed beside body paragraphs. The constructor picks the delegate from the
 * alignment. For RIGHT, it reuses one right-aligned delegate for each wrapper id, kept in the
 * provider's cache and created on first use. Any other alignment asks the provider for the
 * left-aligned delegate. Paragraph readers can be appended later; they are counted and passed,
 * along with the picture, into the delegate's data.
 */
package fi.hs.android.article.segments

import android.content.Context
import com.fenravo.android.function.Reader
import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyParagraphAlignedPictureDelegate
import fi.hs.android.article.delegate.ArticleBodyParagraphRightAlignedPictureDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.model.BoaPicture
import fi.hs.android.common.ui.EmbedWebView

internal open class AlignedPicture(
    provider: ArticleDelegateProvider,
    internal val picture: BoaPicture,
    alignment: ArticleBodyPart.Alignment,
    wrapper: Wrapper
) : DelegateBodyPart(
    when (alignment) {
      // Right-aligned delegates are cached per delegate class and wrapper id
      ArticleBodyPart.Alignment.RIGHT ->
        provider.cache.getOrPut(ArticleBodyParagraphRightAlignedPictureDelegate::class) {
          // Its keys are wrapper ids.
          mutableMapOf<Int, ArticleDelegate<*, *>>()
        }
            .getOrPut(wrapper.id) {
              // Built only when the cache has no entry for this wrapper id yet. The cast is needed
              // because the inner map stores values as ArticleDelegate<*, *>.
              ArticleBodyParagraphRightAlignedPictureDelegate(wrapper)
            } as ArticleBodyParagraphRightAlignedPictureDelegate
      else -> provider.articleBodyParagraphLeftAlignedPicture(wrapper)
    },
    wrapper,
) {
  // Readers that make paragraph text from a Context. The list is mutable, so callers can fill it
  // after construction.
  val paragraphs = mutableListOf<Reader<Context, CharSequence>>()

  // Read again on each access, so it follows later additions. For example, three added readers
  // give 3.
  override val paragraphCount get() = paragraphs.size

  // Builds the delegate's data from the article, this picture and the current paragraphs list.
  override fun data(fileChooserListener: EmbedWebView.FileChooserListener, article: Article): Any =
      ArticleBodyParagraphAlignedPictureDelegate.Data(article, picture, paragraphs)
}
