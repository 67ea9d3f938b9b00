/*
 * Adds the footer row that closes a fact box. Its only data is a number from the shared
 * factBoxCounter, which header rows also advance.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleFactBoxFooterDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.EmbedWebView

// Delegates are cached per delegate type and wrapper id
private fun factBoxFooterDelegate(provider: ArticleDelegateProvider, wrapper: Wrapper) =
    provider.cache
        .getOrPut(ArticleFactBoxFooterDelegate::class) { LinkedHashMap() }
        .getOrPut(wrapper.id) { ArticleFactBoxFooterDelegate(wrapper) } as ArticleFactBoxFooterDelegate

internal class FactBoxFooter(provider: ArticleDelegateProvider, wrapper: Wrapper) :
    DelegateBodyPart(factBoxFooterDelegate(provider, wrapper), wrapper) {
    /**
     * Pre-increment: if the counter is 4, this row gets 5 and the counter stays at 5. Each add
     * therefore yields a new number.
     */
    override fun data(fileChooserListener: EmbedWebView.FileChooserListener, article: Article) =
        ++factBoxCounter
}
