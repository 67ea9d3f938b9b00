/*
 * Serves as the base for subtitle body parts: subclasses supply the delegate, and data wraps the
 * article and the stored title.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.ArticleDelegate
import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleTitleDelegate
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.EmbedWebView

internal abstract class SectionTitle(
    delegate: ArticleDelegate<*, *>,
    val title: String,
    wrapper: Wrapper
) : DelegateBodyPart(
    delegate,
    wrapper,
) {
    /**
     * Every subclass gets this same Data type; only the delegate passed to the constructor varies.
     */
    override fun data(
        fileChooserListener: EmbedWebView.FileChooserListener, article: Article,
    ): Any {
        return ArticleTitleDelegate.Data(article, title)
    }
}
