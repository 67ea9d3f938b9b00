/*
 * Shows a citation in the article body as a single row. The delegate is taken from the provider
 * cache by wrapper id, and DelegateBodyPart.add adds the spacer and the row.
 */
package fi.hs.android.article.segments

import com.fenravo.android.function.Reader

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyCitationDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.EmbedWebView

// Delegates are cached per delegate type and wrapper id
private fun citationDelegate(provider: ArticleDelegateProvider, wrapper: Wrapper) =
    provider.cache
        .getOrPut(ArticleBodyCitationDelegate::class) { LinkedHashMap() }
        .getOrPut(wrapper.id) { ArticleBodyCitationDelegate(wrapper) } as ArticleBodyCitationDelegate

internal class Citation(
    provider: ArticleDelegateProvider,
    val text: String,
    wrapper: Wrapper,
) :
    DelegateBodyPart(citationDelegate(provider, wrapper), wrapper) {
    /**
     * Wraps the fixed text in a Reader that ignores its Context. The result is never null, so add
     * always adds a row.
     */
    override fun data(fileChooserListener: EmbedWebView.FileChooserListener, article: Article) =
        ArticleBodyCitationDelegate.Data(article, Reader { text })
}
