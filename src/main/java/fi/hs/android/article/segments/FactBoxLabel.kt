/*
 * Adds a label row inside a fact box. The delegate is cached by wrapper id, and the row data holds
 * only the label text.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleFactBoxLabelDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.EmbedWebView

// Delegates are cached per delegate type and wrapper id
private fun factBoxLabelDelegate(provider: ArticleDelegateProvider, wrapper: Wrapper) =
    provider.cache
        .getOrPut(ArticleFactBoxLabelDelegate::class) { LinkedHashMap() }
        .getOrPut(wrapper.id) { ArticleFactBoxLabelDelegate(wrapper) } as ArticleFactBoxLabelDelegate

internal class FactBoxLabel(provider: ArticleDelegateProvider, val label: String, wrapper: Wrapper) :
    DelegateBodyPart(factBoxLabelDelegate(provider, wrapper), wrapper) {
    /**
     * No counter is used, so two labels with the same text produce equal data. The result is never
     * null, so a row is always added.
     */
    override fun data(fileChooserListener: EmbedWebView.FileChooserListener, article: Article) =
        ArticleFactBoxLabelDelegate.Data(label)
}
