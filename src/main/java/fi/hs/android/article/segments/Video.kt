/*
 * Represents one video as a body part whose ArticleBodyVideoDelegate is cached per wrapper id, and
 * data pairs the stored video with the article id.
 */
package fi.hs.android.article.segments

import fi.hs.android.article.Wrapper
import fi.hs.android.article.delegate.ArticleBodyVideoDelegate
import fi.hs.android.article.koin.ArticleDelegateProvider
import fi.hs.android.common.api.model.Article
import fi.hs.android.common.ui.EmbedWebView
import fi.hs.android.common.api.model.Video as BoaVideo

internal class Video(
    provider: ArticleDelegateProvider,
    val video: BoaVideo,
    wrapper: Wrapper
) : DelegateBodyPart(
    provider.cache
        .getOrPut(ArticleBodyVideoDelegate::class) { mutableMapOf() }
        .getOrPut(wrapper.id) {
            // On first creation, the video delegate also receives the provider's
            // componentProvider, which the other cached delegates here do not take.
            ArticleBodyVideoDelegate(provider.componentProvider, wrapper)
        } as ArticleBodyVideoDelegate,
    wrapper,
) {

    override fun data(
        fileChooserListener: EmbedWebView.FileChooserListener,
        article: Article
    ): Any = ArticleBodyVideoDelegate.Data(articleId = article.id, video = video)
}
