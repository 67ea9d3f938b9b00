/*
 * Shows an iframe from the article body as an embedded row. The delegate is built from the
 * provider's component provider and cached by wrapper id, and the row data bundles URL utilities,
 * the iframe, the reload trigger and the file chooser listener given to add.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.ArticleReloadTrigger
import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyEmbeddedDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.api.model.ArticleBodyPart
import fi.hs.android.common.api.network.UrlUtils
import fi.hs.android.common.ui.EmbedWebView

// Delegates are cached per delegate type and wrapper id
private fun embeddedDelegate(provider: ArticleDelegateProvider, wrapper: Wrapper) =
    provider.cache
        .getOrPut(ArticleBodyEmbeddedDelegate::class) { LinkedHashMap() }
        .getOrPut(wrapper.id) {
            // Runs only on a cache miss, so the component provider comes from the first provider
            // to ask for this wrapper id.
            ArticleBodyEmbeddedDelegate(provider.componentProvider, wrapper)
        } as ArticleBodyEmbeddedDelegate

internal class Embedded(
    provider: ArticleDelegateProvider,
    val urlUtils: UrlUtils,
    val iframe: ArticleBodyPart.IFrame,
    val reloadTrigger: ArticleReloadTrigger,
    wrapper: Wrapper,
) :
    DelegateBodyPart(embeddedDelegate(provider, wrapper), wrapper) {
    /**
     * The listener is not stored in the part, so each add call can pass a different one.
     */
    override fun data(fileChooserListener: EmbedWebView.FileChooserListener, article: Article) =
        ArticleBodyEmbeddedDelegate.Data(
            urlUtils,
            fileChooserListener,
            iframe,
            reloadTrigger
        )
}
