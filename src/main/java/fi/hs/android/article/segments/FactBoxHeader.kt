/*
 * Adds the header row that opens a fact box. Its only data is a number from the shared
 * factBoxCounter, which footer rows also advance.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleFactBoxHeaderDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.EmbedWebView

// Delegates are cached per delegate type and wrapper id
private fun factBoxHeaderDelegate(provider: ArticleDelegateProvider, wrapper: Wrapper) =
    provider.cache
        .getOrPut(ArticleFactBoxHeaderDelegate::class) { LinkedHashMap() }
        .getOrPut(wrapper.id) { ArticleFactBoxHeaderDelegate(wrapper) } as ArticleFactBoxHeaderDelegate

internal class FactBoxHeader(provider: ArticleDelegateProvider, wrapper: Wrapper) :
    DelegateBodyPart(factBoxHeaderDelegate(provider, wrapper), wrapper) {
    /**
     * Pre-increment: if the counter is 7, this row gets 8. A header and its following footer
     * therefore get different numbers.
     */
    override fun data(fileChooserListener: EmbedWebView.FileChooserListener, article: Article) =
        ++factBoxCounter
}
